/*
 * Adapts the generic SQL language dialect to SQLite by supplying keywords, reserved words,
 * supported operators, system variables, function definitions, the element factory, the generated
 * parser and an Enter handler. Most getters read fields of the nested LazyData class, which the
 * JVM initializes on first access, so function and system-variable loading waits until one is
 * first needed. processReservedEntitiesWithType offers SQLite's built-in table, column and
 * collation names to the scope processor before deferring to the superclass.
 */
package com.intellij.sql.dialects.sqlite;

import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.ReservedEntity;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.editor.SqlCloseBlockProcessorImpl;
import com.intellij.sql.editor.SqlEnterHandlerImpl;
import com.intellij.sql.editor.SubstitutionDescriptorImpl;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.impl.SqlScopeProcessor;
import com.intellij.sql.psi.impl.SqlTableTypeBase;
import com.intellij.sql.psi.impl.parser.SqlElementFactory;
import com.intellij.sql.psi.impl.parser.SqlParser;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.PairConsumer;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqliteDialect extends SqlLanguageDialectEx {
  /**
   * LazyData's loaders pass this instance, so they rely on it being assigned before LazyData is
   * first used.
   */
  public static final SqliteDialect INSTANCE = new SqliteDialect();
  public SqliteDialect() {
    super("SQLite");
  }

  @Override
  public @NotNull DatabaseDialectEx getDatabaseDialect() {
    // Fully qualified because this class shares its simple name with the database-side
    // SqliteDialect.
    return com.intellij.database.dialects.SqliteDialect.INSTANCE;
  }

  @Override
  public @NotNull Set<String> getKeywords() {
    // Unlike the other getters, this asks the registry on every call rather than reading a
    // LazyData field.
    return SqlTokenRegistry.getTokens(SqliteTokens.class);
  }

  @Override
  public boolean isOperatorSupported(IElementType o) {
    return LazyData.ourSupportedOperators.contains(o);
  }

  @Override
  public boolean isReservedKeyword(IElementType elementType) {
    return LazyData.ourReservedTokens.contains(elementType);
  }

  @Override
  public @NotNull Set<String> getSystemVariables() {
    return LazyData.ourSystemVars;
  }

  @Override
  public @NotNull Map<String, SqlFunctionDefinition> getSupportedFunctions() {
    return LazyData.ourFunctionMap;
  }

  @Override
  public @NotNull SqlElementFactory getElementFactory() {
    return SqliteElementFactory.INSTANCE;
  }

  @Override
  public SqlParser createParser() {
    return new SqliteGeneratedParser(this);
  }

  @Override
  public boolean isImportedAtPlace(final @NotNull SqlFile sqlFile, final @NotNull DasObject dbElement, final PsiElement place) {
    // The superclass check runs first; only when it says no do the file's own imports decide, so
    // either source is enough for true.
    if (super.isImportedAtPlace(sqlFile, dbElement, place)) return true;

    return SqlDialectImplUtil.checkFileImports(sqlFile, dbElement, place);
  }

  @Override
  public @Nullable PairConsumer<RawConnectionConfig, PairConsumer<String, ObjectKind>> getImportProvider() {
    return null;
  }

  @Override
  public @Nullable EnterHandlerDelegate getEnterHandler() {
    return LazyData.ENTER_HANDLER;
  }

  @Override
  public boolean processReservedEntitiesWithType(@Nullable String name, @NotNull PsiElement element, boolean resolve, @NotNull SqlScopeProcessor processor) {
    // A name equal to sqlite_master, ignoring case since strEqual gets false for case sensitivity,
    // resolves to the built-in table typed as SqlTableTypeBase.EMPTY_TABLE; SQLITE_MASTER matches
    // too. As the first branch, it skips the column and collation branches.
    if (name != null && Comparing.strEqual(name, LazyData.RE_SQLITE_MASTER.name, false)) {
      // A false from the processor means it wants no more targets, so the method returns false at
      // once without calling super.
      if (!processor.executeTarget(LazyData.RE_SQLITE_MASTER, element, SqlTableTypeBase.EMPTY_TABLE, false, ResolveState.initial())) {
        return false;
      }
    }
    else if (processor.getExpectedTypes().contains(ObjectKind.COLUMN)) {
      // When columns are expected, OID, ROWID and _ROWID_ are offered in turn as INTEGER columns,
      // stopping at the first refusal.
      if (!processReservedEntitiesWithTypeSimple(LazyData.RE_OID, SqlType.INTEGER, name, element, resolve, processor)) return false;
      if (!processReservedEntitiesWithTypeSimple(LazyData.RE_ROWID, SqlType.INTEGER, name, element, resolve, processor)) return false;
      if (!processReservedEntitiesWithTypeSimple(LazyData.RE_ROWID2, SqlType.INTEGER, name, element, resolve, processor)) return false;
    }
    else if (processor.getExpectedTypes().contains(SqlDbElementType.ANY) && element instanceof SqlReferenceExpression) {
      // Collation names are offered as routines only when ANY is expected and the element is a
      // reference expression; no name check happens in this loop.
      for (DasObject function : LazyData.COLLATE_FUNCTIONS.values()) {
        if (!processor.executeTarget(function, element, SqlType.REFERENCE, false, ResolveState.initial())) {
          return false;
        }
      }
    }

    // Every path not stopped early ends here, so the superclass's reserved entities are processed
    // after SQLite's own.
    return super.processReservedEntitiesWithType(name, element, resolve, processor);
  }

  /**
   * Holder whose static fields are all created on first access to any of them, keeping definition
   * loading out of dialect construction.
   */
  private static class LazyData {
    static final Map<String, SqlFunctionDefinition> ourFunctionMap = Collections.unmodifiableMap(SqlFunctionsUtil.loadFunctionDefinition(SqliteDialect.INSTANCE));
    static final Set<String> ourSystemVars = Collections.unmodifiableSet(SqlDialectImplUtil.loadSystemVars(SqliteDialect.INSTANCE));
    static final TokenSet ourReservedTokens = SqlTokenRegistry.getTokenSet(SqliteReservedKeywords.class);
    /**
     * Shared SqlTokens plus SQLite-specific MATCH, REGEXP, GLOB, ISNULL and NOTNULL from
     * SqliteTypes; an operator missing here is reported unsupported.
     */
    static final TokenSet ourSupportedOperators = TokenSet.create(
      SqlTokens.SQL_OP_PLUS,
      SqlTokens.SQL_OP_MINUS,
      SqlTokens.SQL_OP_MUL,
      SqlTokens.SQL_OP_DIV,
      SqlTokens.SQL_OP_NEQ,
      SqlTokens.SQL_OP_LE,
      SqlTokens.SQL_OP_LT,
      SqlTokens.SQL_OP_GE,
      SqlTokens.SQL_OP_EQ,
      SqlTokens.SQL_OP_GT,
      SqlTokens.SQL_OP_CONCAT,
      SqlTokens.SQL_AND,
      SqlTokens.SQL_NOT,
      SqlTokens.SQL_OR,
      SqlTokens.SQL_IS,
      SqlTokens.SQL_LIKE,
      SqlTokens.SQL_COLLATE,
      SqlTokens.SQL_IN,
      SqlTokens.SQL_OP_INVERT,
      SqlTokens.SQL_OP_BITWISE_AND,
      SqlTokens.SQL_OP_BITWISE_OR,
      SqlTokens.SQL_OP_LEFT_SHIFT,
      SqlTokens.SQL_OP_RIGHT_SHIFT,
      SqlTokens.SQL_OP_MODULO,
      SqlTokens.SQL_OP_NEQ2,
      SqliteTypes.SQLITE_MATCH,
      SqliteTypes.SQLITE_REGEXP,
      SqliteTypes.SQLITE_GLOB,
      SqlTokens.SQL_OP_EQEQ,
      SqliteTypes.SQLITE_ISNULL,
      SqliteTypes.SQLITE_NOTNULL
    );
    /**
     * Built as ROUTINE objects keyed by name; only the values are read, when offering collation
     * names.
     */
    static final Map<String, DasObject> COLLATE_FUNCTIONS = SqlDialectImplUtil.buildEntities(ObjectKind.ROUTINE, "nocase", "rtrim", "binary");
    /**
     * One built-in table and three implicit column names matched in
     * processReservedEntitiesWithType.
     */
    static final ReservedEntity RE_SQLITE_MASTER = new ReservedEntity("sqlite_master", ObjectKind.TABLE);
    static final ReservedEntity RE_OID = new ReservedEntity("OID", ObjectKind.COLUMN);
    static final ReservedEntity RE_ROWID = new ReservedEntity("ROWID", ObjectKind.COLUMN);
    static final ReservedEntity RE_ROWID2 = new ReservedEntity("_ROWID_", ObjectKind.COLUMN);

    /**
     * Close-block processor configured with BEGIN and CREATE TRIGGER as opening element types,
     * "end;" as the text passed, and a tail check on END then a semicolon with mask(true, false);
     * getEnterHandler returns this one shared instance.
     */
    private final static EnterHandlerDelegate ENTER_HANDLER = new SqlEnterHandlerImpl(
      new SqlCloseBlockProcessorImpl(new SubstitutionDescriptorImpl(
        new IElementType[]{SqlTokens.SQL_BEGIN, SqlCompositeElementTypes.SQL_CREATE_TRIGGER_STATEMENT},
        "", "end;", 1, SubstitutionDescriptorImpl.TailCheck.tail(SqlTokens.SQL_END, SqlTokens.SQL_SEMICOLON).mask(true, false)
      )));
  }
}
