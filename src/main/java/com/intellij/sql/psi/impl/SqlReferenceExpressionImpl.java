/*
 * A reference node hands all resolving to one lazily created SqlReferenceImpl. That anonymous
 * subclass reads the qualifier, the name and the identifier back from this element on every call,
 * so it follows later edits to the tree. resolve, multiResolve and getSqlType all go through it.
 * Renaming, whether started on the element or on its reference, ends in
 * SqlImplUtil.setReferenceName.
 */
package com.intellij.sql.psi.impl;

import com.intellij.openapi.util.TextRange;
import com.intellij.util.IncorrectOperationException;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.PsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlType;

/**
 * A reference: an optional qualifier reference, a period and the identifier it names.
 */
public class SqlReferenceExpressionImpl extends SqlExpressionImpl implements SqlReferenceExpression {
  /**
   * Null until the first call to getReference, then kept for the element's lifetime; it is read
   * and written only inside the synchronized getter.
   */
  private SqlReferenceImpl myReference;

  public SqlReferenceExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public SqlReferenceElementType getReferenceElementType() {
    IElementType type = getNode().getElementType();
    // Precondition: this node's element type is a SqlReferenceElementType, otherwise the cast
    // throws ClassCastException.
    return (SqlReferenceElementType)type;
  }

  @Override
  public String getName() {
    SqlIdentifier identifier = getIdentifier();
    return identifier == null ? null : identifier.getName();
  }

  @Override
  public SqlExpression getQualifierExpression() {
    // The qualifier is the first reference child; a reference with no such child gives null.
    return findChildByClass(SqlReferenceExpression.class);
  }

  @Override
  public SqlIdentifier getIdentifier() {
    SqlIdentifier[] identifiers = findChildrenByClass(SqlIdentifier.class);
    // When several identifier children are present, the last one names the target; with none the
    // result is null.
    return identifiers.length == 0 ? null : identifiers[identifiers.length - 1];
  }


  @Override
  public boolean isPlainIdentifier() {
    SqlIdentifier identifier = getIdentifier();
    // A reference with no identifier yet counts as plain.
    return identifier == null || identifier.isPlainIdentifier();
  }

  /** The reference this element makes: by its qualifier and the name of its identifier. */
  @Override
  public synchronized SqlReferenceImpl getReference() {
    // Created under the method's lock, so callers on different threads share one reference object.
    if (myReference == null) {
      myReference = new SqlReferenceImpl(this) {
        @Override
        public SqlExpression getQualifierExpression() {
          return SqlReferenceExpressionImpl.this.getQualifierExpression();
        }

        @Override
        public String getReferenceName() {
          return getName();
        }

        @Override
        public TextRange getRangeInElement() {
          SqlIdentifier identifier = getIdentifier();
          // With no identifier, the range is empty and sits at the end of the text: a text of
          // length 2 gives (2,2).
          if (identifier == null) return new TextRange(getTextLength(), getTextLength());
          // The range is relative to this element: an identifier at offset 12, of length 3, in an
          // element starting at 10 gives (2,5).
          int start = identifier.getTextRange().getStartOffset() - getTextRange().getStartOffset();
          return new TextRange(start, start + identifier.getTextLength());
        }

        @Override
        public PsiElement handleElementRename(String newElementName) throws IncorrectOperationException {
          // Rewrites the identifier in place through the shared helper and returns this same
          // element.
          SqlImplUtil.setReferenceName(SqlReferenceExpressionImpl.this, newElementName);
          return SqlReferenceExpressionImpl.this;
        }

        @Override
        protected boolean shouldProcessFunctionVariants() {
          // Function variants are considered only when this reference is a direct child of a
          // function call expression.
          return getParent() instanceof SqlFunctionCallExpression;
        }
      };
    }
    return myReference;
  }

  /** The objects the reference names, as its reference resolves them. */
  @Override
  public ResolveResult[] multiResolve(boolean incompleteCode) {
    // Goes through getReference, so the first call also creates the cached reference.
    return getReference().multiResolve(incompleteCode);
  }

  @Override
  public PsiElement resolve() {
    return getReference().resolve();
  }

  /** The type of what the reference names. */
  @Override
  public SqlType getSqlType() {
    // The type is whatever the reference reports for its target, and it is worked out again on
    // each call.
    return getReference().getSqlType();
  }

  /** Renames the identifier that names the target. */
  @Override
  public SqlNameElement setName(String name) throws IncorrectOperationException {
    // Same helper as the reference's handleElementRename, so both ways of renaming edit the tree
    // alike.
    SqlImplUtil.setReferenceName(this, name);
    return this;
  }
}
