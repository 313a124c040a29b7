/*
 * Base for scope processors used in SQL name lookup: each candidate element reaching execute is
 * forwarded to executeTarget, and a DasObject is also passed as the object. The expected kinds and
 * a strictness flag are state changed through handleEvent with EXPECTED_TYPE and STRICT_TYPE,
 * starting as ANY and non-strict, and checkType tests candidates against them. acceptsElement
 * holds the kind-compatibility rules: an exact match, then local aliases, and, unless strict, a
 * series of substitutions such as views for tables, ending with the dialect's own check and a
 * cursor-for-variable case.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbTableKey;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.scope.BaseScopeProcessor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SqlScopeProcessor extends BaseScopeProcessor {
  /**
   * Each marker is a distinct anonymous Event, so handleEvent matches them by identity;
   * RESOLVE_CONTEXT has no branch here and falls through to the base handler.
   */
  public static Event EXPECTED_TYPE = new Event() {};
  public static Event STRICT_TYPE = new Event() {};
  public static Event RESOLVE_CONTEXT = new Event() {};

  public final SqlLanguageDialectEx dialect;
  public final Iterable<DbDataSource> dataSources;
  public final boolean resolve;

  /**
   * The default set accepts every kind, because acceptsElement returns true as soon as ANY is
   * expected.
   */
  private Set<ObjectKind> myExpectedType = Collections.singleton((ObjectKind)SqlDbElementType.ANY);
  private boolean myStrict = false;

  public SqlScopeProcessor(boolean resolve, SqlLanguageDialectEx dialect, Iterable<DbDataSource> dataSources) {
    this.dialect = dialect;
    this.dataSources = dataSources;
    this.resolve = resolve;
  }

  public abstract boolean isResultEmpty();

  public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
    return executeTarget(element instanceof DasObject ? (DasObject)element : null, element, null, null, state);
  }

  /**
   * From execute, object is null unless the element is a DasObject, and forcedSqlType and
   * generated are always null.
   */
  public abstract boolean executeTarget(@Nullable final DasObject object, @NotNull final PsiElement element, @Nullable final SqlType forcedSqlType, @Nullable final Boolean generated, final @NotNull ResolveState state);

  protected boolean checkType(@NotNull Object element, @Nullable SqlType forcedSqlType) {
    return checkType(element, forcedSqlType, myExpectedType, false);
  }

  protected boolean checkType(@NotNull Object element, @Nullable SqlType forcedSqlType, @NotNull Set<ObjectKind> forcedExpectedTypes, boolean acceptUnresolvedSynonyms) {
    // A forced type bypasses the kind rules: table types and REFERENCE always pass, while any
    // other forced type passes only if COLUMN is expected, so a scalar forced type against {TABLE}
    // is rejected.
    if (forcedSqlType instanceof SqlTableType) return true;
    if (forcedSqlType == SqlType.REFERENCE) return true;
    if (forcedSqlType != null) return forcedExpectedTypes.contains(SqlDbElementType.COLUMN);

    return acceptsElement(element, dialect, forcedExpectedTypes, myStrict, acceptUnresolvedSynonyms);
  }

  public void handleEvent(@NotNull Event event, Object associated) {
    if (event == EXPECTED_TYPE) {
      // The casts require a Set of kinds for EXPECTED_TYPE and a Boolean for STRICT_TYPE; any
      // other value throws ClassCastException, and a null Boolean throws on unboxing.
      myExpectedType = (Set<ObjectKind>)associated;
    }
    else if (event == STRICT_TYPE){
      myStrict = (Boolean)associated;
    } else {
      super.handleEvent(event, associated);
    }
  }

  @NotNull
  public Set<ObjectKind> getExpectedTypes() {
    return myExpectedType;
  }

  public static boolean acceptsElement(@NotNull Object element, @NotNull SqlLanguageDialect dialect, @NotNull Set<ObjectKind> expectedTypes, boolean strict, boolean acceptUnresolvedSynonyms) {
    if (expectedTypes.contains(SqlDbElementType.ANY)) return true;

    ObjectKind t = getElementType(element);
    // A synonym that is not itself expected is judged by the kind getKindSynonymAware reports for
    // it; if that is ANY, it passes only when acceptUnresolvedSynonyms is set.
    if (t == ObjectKind.SYNONYM && !expectedTypes.contains(t) && element instanceof DasObject) {
      t = SqlImplUtil.getKindSynonymAware((DasObject)element);

      if (t == SqlDbElementType.ANY && acceptUnresolvedSynonyms) return true;
    }

    if (expectedTypes.contains(t)) {
      return true;
    }
    else if (t == SqlDbElementType.LOCAL_ALIAS) {
      if (expectedTypes.contains(SqlDbElementType.TABLE)) return true;
      if (expectedTypes.contains(SqlDbElementType.COLUMN) && element instanceof PsiElement) {
        if (((PsiElement)element).getParent() instanceof SqlSelectClause) return true;
      }
    }

    // In strict mode only the exact and alias matches above count; every substitution below is
    // skipped.
    if (strict) return false;

    if (t == SqlDbElementType.KEY || t == SqlDbElementType.FOREIGN_KEY || t == SqlDbElementType.CHECK) {
      if (expectedTypes.contains(SqlDbElementType.CONSTRAINT)) return true;
    }

    // A key counts as an index only if it is a unique or primary key definition in the tree, or a
    // primary key from the database model.
    if (t == SqlDbElementType.KEY && expectedTypes.contains(SqlDbElementType.INDEX)) {
      if (element instanceof StubBasedPsiElement) {
        IStubElementType elementType = ((StubBasedPsiElement)element).getElementType();
        if (elementType == SqlCompositeElementTypes.SQL_UNIQUE_KEY_DEFINITION || elementType == SqlCompositeElementTypes.SQL_PRIMARY_KEY_DEFINITION) return true;
      }
      else if (element instanceof DbTableKey && ((DbTableKey)element).isPrimary()) {
        return true;
      }
    }

    if ((t == SqlDbElementType.PARAMETER || t == SqlDbElementType.VARIABLE || t == SqlDbElementType.ARGUMENT || t == SqlDbElementType.OBJECT_ATTRIBUTE) &&
        expectedTypes.contains(SqlDbElementType.COLUMN)) {
      return true;
    }
    if (t == SqlDbElementType.PARAMETER && (expectedTypes.contains(SqlDbElementType.VARIABLE) || expectedTypes.contains(SqlDbElementType.TABLE) || expectedTypes.contains(SqlDbElementType.CURSOR))) {
      return true;
    }
    if (t == SqlDbElementType.COLUMN && expectedTypes.contains(SqlDbElementType.VARIABLE)) return true;
    if (t == SqlDbElementType.VARIABLE && (expectedTypes.contains(SqlDbElementType.COLUMN) || expectedTypes.contains(SqlDbElementType.TABLE) || expectedTypes.contains(SqlDbElementType.CURSOR))) return true;
    if (t == SqlDbElementType.SEQUENCE && expectedTypes.contains(SqlDbElementType.TABLE)) {
      return true;
    }

    if (t == SqlDbElementType.TABLE && expectedTypes.contains(SqlDbElementType.OBJECT_TYPE)) return true;
    if (t == SqlDbElementType.DOMAIN && expectedTypes.contains(SqlDbElementType.OBJECT_TYPE)) return true;
    if ((t == SqlDbElementType.VIEW || t == SqlDbElementType.MAT_VIEW) && expectedTypes.contains(SqlDbElementType.TABLE)) return true;
    if (t == SqlDbElementType.PACKAGE && expectedTypes.contains(SqlDbElementType.SCHEMA)) {
      return true;
    }

    if (t == SqlDbElementType.USER && expectedTypes.contains(SqlDbElementType.ROLE))
      return true;

    // The dialect is consulted only for PSI candidates and only after every built-in rule above
    // has failed.
    if (element instanceof PsiElement && dialect.isResolveTargetAccepted((PsiElement)element, t, expectedTypes)) {
      return true;
    }

    if (t == SqlDbElementType.CURSOR && expectedTypes.contains(SqlDbElementType.VARIABLE)) return true;
    return false;
  }

  @NotNull
  public static ObjectKind getElementType(@Nullable Object o) {
    ObjectKind kind = SqlDbElementType.ANY;
    if (o instanceof SqlFunctionCallExpression) {
      kind = ((SqlFunctionCallExpression)o).getNameElement().getReferenceElementType().getTargetKind();
    }
    else if (o instanceof SqlReferenceExpression) {
      kind = ((SqlReferenceExpression)o).getReferenceElementType().getTargetKind();
    }
    else if (o instanceof DasObject) {
      kind = ((DasObject)o).getKind();
    }
    return kind;
  }
}
