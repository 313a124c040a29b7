package com.intellij.sql;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlDialectsUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.generic.GenericParser;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlInfoElementType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.SqlCompositeElementImpl;
import com.intellij.sql.psi.impl.SqlFileImpl;

/**
 * Parser definition of the SQL language. A file is lexed and parsed in its own dialect (see
 * SqlFileElementType); this definition gives the generic lexer and parser to dialects that have
 * none of their own, and makes each node's element through the factory of the file's dialect.
 */
public class SqlParserDefinition implements ParserDefinition {
  private static SqlLanguageDialectEx generic() {
    return (SqlLanguageDialectEx)SqlDialectsUtil.GENERIC;
  }

  @Override
  public Lexer createLexer(Project project) {
    // The generic lexer; dialects with their own are lexed by the file element type instead.
    return generic().createLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    return new GenericParser(generic());
  }

  @Override
  public IFileElementType getFileNodeType() {
    return SqlCompositeElementTypes.SQL_FILE;
  }

  @Override
  public TokenSet getWhitespaceTokens() {
    return SqlTokens.WHITE_SPACE_TOKENS;
  }

  @Override
  public TokenSet getCommentTokens() {
    return SqlTokens.COMMENT_TOKENS;
  }

  /**
   * Zero-width info nodes only carry values for the parser; they get a plain element.
   */
  @Override
  public PsiElement createElement(ASTNode node) {
    // Info nodes get a plain element before the dialect lookup; no dialect factory ever sees them.
    if (node.getElementType() instanceof SqlInfoElementType) return new SqlCompositeElementImpl(node);
    ASTNode root = node;
    while (root.getTreeParent() != null) root = root.getTreeParent();
    PsiElement file = root.getPsi();
    // A root that is not an SQL file falls back to the generic dialect's factory.
    SqlLanguageDialectEx dialect = file instanceof SqlFileImpl ? ((SqlFileImpl)file).getSqlLanguageEx() : generic();
    return dialect.getElementFactory().createCompositeElement(node);
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    return new SqlFileImpl(viewProvider);
  }
}
