package com.intellij.sql.dialects.postgres.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.ILeafElementType;
import com.intellij.sql.dialects.postgres.PostgresDialect;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.SqlCompositeElementImpl;

/**
 * The code of a function body or DO block, the text between its dollar quotes: the parser collapses
 * it into one node of this type, and the node is parsed as PL/pgSQL when the tree is built.
 */
public abstract class PgCodeBlockElementType extends IElementType implements ILeafElementType {
  /**
   * Every code block type belongs to the PL/pgSQL dialect's language, whatever its debug name.
   */
  protected PgCodeBlockElementType(String debugName) {
    super(debugName, PostgresDialect.PlDialect.INSTANCE);
  }

  /**
   * Called for the single collapsed node of a body. It lexes and parses the text with the PL
   * dialect and returns the resulting composite subtree, not a plain leaf.
   */
  @Override
  public ASTNode createLeafNode(CharSequence text) {
    PostgresDialect dialect = PostgresDialect.PlDialect.INSTANCE;
    // Whitespace and comment tokens are skipped by the builder, so the PL parser sees only
    // significant tokens.
    PsiBuilderImpl builder = new PsiBuilderImpl(dialect.createLexer(), SqlTokens.WHITE_SPACE_TOKENS, SqlTokens.COMMENT_TOKENS, text);
    CompositeElement node = (CompositeElement)dialect.createParser().parse(this, builder);
    // The PSI is attached here, so every code block node exposes a BodyElement.
    node.setPsi(new BodyElement(node));
    return node;
  }

  /** The code block itself. */
  public static class CodeBlock extends PgCodeBlockElementType {
    public CodeBlock(String debugName) {
      super(debugName);
    }
  }

  /** The quotes of a body and the code block between them. */
  public static class Parent extends SqlCompositeElementType.External {
    public Parent(String debugName) {
      super(debugName);
    }
  }

  /** The element of a code block: the statements of the body. */
  public static class BodyElement extends SqlCompositeElementImpl {
    public BodyElement(ASTNode node) {
      super(node);
    }
  }
}
