/*
 * Adapts the shared SQL language support to SQL Server, which the superclass knows by the id
 * "TSQL". Besides the usual keyword, reserved-word, operator, function and system-variable tables,
 * it adds GO as a statement separator and resolves the trigger pseudo-tables INSERTED and DELETED
 * and the $-prefixed column names. It also rewrites variable names instead of quoting them, adds
 * TABLE as a parent of indexes, and supplies an Enter handler that closes BEGIN, TRY and CATCH
 * blocks. As in the Derby dialect, the tables live in the LazyData holder and are built on first
 * use through INSTANCE.
 */
package com.intellij.sql.dialects.mssql;

import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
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
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.impl.SqlScopeProcessor;
import com.intellij.sql.psi.impl.SqlTableTypeBase;
import com.intellij.sql.util.SqlTokenRegistry;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Microsoft SQL Server
public class MssqlDialect extends SqlLanguageDialectEx {
  public MssqlDialect() { super("TSQL"); }

  public static final MssqlDialect INSTANCE = new MssqlDialect();

  /**
   * Name shown to users, which differs from the "TSQL" id given to the constructor.
   */
  @NotNull
  @Override
  public String getDisplayName() {
    return "SQL Server";
  }

  @NotNull
  @Override
  public DatabaseDialectEx getDatabaseDialect() {
    return com.intellij.database.dialects.MssqlDialect.INSTANCE;
  }

  @Override
  public boolean isReservedKeyword(IElementType tokenType) {
    return LazyData.ourReservedTokens.contains(tokenType);
  }

  @NotNull
  @Override
  public Map<String, SqlFunctionDefinition> getSupportedFunctions() {
    // LazyData already stores a read-only map; this call wraps it in a further read-only view, and
    // a new one each time.
    return Collections.unmodifiableMap(LazyData.ourFunctionMap);
  }

  @Override
  public boolean isOperatorSupported(IElementType tokenType) {
    return LazyData.ourSupportedOperators.contains(tokenType);
  }

  @NotNull
  @Override
  public Set<String> getKeywords() {
    // Not cached here; every call, including each one from shouldQuotedTypeReferenceBeChecked,
    // goes to the registry for the tokens on MssqlTokens.
    return SqlTokenRegistry.getTokens(MssqlTokens.class);
  }

  @NotNull
  @Override
  public Set<String> getSystemVariables() {
    return LazyData.ourSystemVars;
  }

  @Override
  public boolean processReservedEntitiesWithType(@Nullable String s,
                                                 @NotNull PsiElement file,
                                                 boolean override,
                                                 @NotNull SqlScopeProcessor processor) {
    // A null name skips every reserved entity below and goes straight to the superclass.
    if (s != null) {
      // Either pseudo-table name, in any letter case, offers both INSERTED and DELETED as empty
      // tables, so "deleted" yields two candidates. A false result from the processor stops
      // resolution and is returned at once.
      if (Comparing.strEqual(s, LazyData.RE_INSERTED.name, false) ||
          Comparing.strEqual(s, LazyData.RE_DELETED.name, false)) {

        if (!processor.executeTarget(LazyData.RE_INSERTED, file, SqlTableTypeBase.EMPTY_TABLE, false, ResolveState.initial()))
          return false;
        if (!processor.executeTarget(LazyData.RE_DELETED, file, SqlTableTypeBase.EMPTY_TABLE, false, ResolveState.initial()))
          return false;
      } else if (Comparing.strEqual(s, LazyData.RE_ACTION.name, true)) {
        if (!processor.executeTarget(LazyData.RE_ACTION, file, SqlType.STRING, false, ResolveState.initial()))
          return false;
      } else if (Comparing.strEqual(s, LazyData.RE_IDENTITY.name, true)) {
        if (!processor.executeTarget(LazyData.RE_IDENTITY, file, SqlType.STRING, false, ResolveState.initial()))
          return false;
      } else if (Comparing.strEqual(s, LazyData.RE_ROWGUID.name, true)) {
        if (!processor.executeTarget(LazyData.RE_ROWGUID, file, SqlType.STRING, false, ResolveState.initial()))
          return false;
      }
    }

    // Whether or not a name matched, the standard entities are still offered unless the processor
    // has already asked to stop.
    return super.processReservedEntitiesWithType(s, file, override, processor);
  }

  @Override
  public boolean isImportedAtPlace(@NotNull SqlFile file, @NotNull DasObject db, PsiElement place) {
    // Only two sources count here: the generic rule first, then the imports found in the file
    // itself.
    if (super.isImportedAtPlace(file, db, place)) return true;

    return SqlDialectImplUtil.checkFileImports(file, db, place);
  }

  @Override
  public TokenSet getStatementSeparators() {
    // The usual statement separators plus the GO keyword, so GO also ends a statement.
    return LazyData.ourClosingTokens;
  }

  @Override
  public String quoteIdentifier(@NotNull SqlIdentifier id, @NotNull String name) {
    PsiElement parent = id.getParent();

    // The kind comes from what the identifier names: the target kind of a reference, the kind of a
    // definition, or null for any other parent.
    ObjectKind type = parent instanceof SqlReferenceExpression ? ((SqlReferenceExpression)parent).getReferenceElementType()
                                                                                                 .getTargetKind()
                                                               : parent instanceof SqlDefinition ? ((SqlDefinition)parent).getKind()
                                                                                                 : null;

    // Variable names are made into single words instead of being quoted; for example, "my var"
    // becomes "my_var". Every other kind, and null, uses the superclass quoting.
    if (type == SqlDbElementType.VARIABLE) {
      return name.replace(' ', '_');
    }

    return super.quoteIdentifier(id, name);
  }

  @Override
  public <T extends Collection<ObjectKind>> T getParentDbTypes(T types, ObjectKind kind) {
    // The superclass fills the caller's collection first. An index then also gets TABLE as a
    // parent, and the same collection is returned.
    super.getParentDbTypes(types, kind);
    if (kind == ObjectKind.INDEX) types.add(ObjectKind.TABLE);
    return types;
  }

  @Override
  public boolean shouldQuotedTypeReferenceBeChecked(@NotNull String ref) {
    // A quoted type reference is checked only when its text is not one of the dialect's keywords.
    return !getKeywords().contains(ref);
  }
  
  @Nullable
  @Override
  public EnterHandlerDelegate getEnterHandler() {
    return LazyData.ENTER_HANDLER;
  }

  private static class LazyData {
    static final Map<String, SqlFunctionDefinition> ourFunctionMap =
      Collections.unmodifiableMap(SqlFunctionsUtil.loadFunctionDefinition(MssqlDialect.INSTANCE));
    static final Set<String> ourSystemVars = Collections.unmodifiableSet(SqlDialectImplUtil.loadSystemVars(MssqlDialect.INSTANCE));
    static final TokenSet ourReservedTokens = SqlTokenRegistry.getTokenSet(MssqlReservedKeywords.class);
    /**
     * GO is combined with the shared separator set into a new set, so the shared set itself is
     * left unchanged.
     */
    static final TokenSet ourClosingTokens =
      TokenSet.orSet(SqlTokens.STATEMENT_SEPARATORS, TokenSet.create(MssqlTypes.MSSQL_GO));
    /**
     * Membership here is the whole answer of isOperatorSupported. After the common set come the
     * SQL Server logical and bitwise forms, the not-less and not-greater comparisons, and compound
     * assignment operators such as +=.
     */
    static final TokenSet ourSupportedOperators = TokenSet.create(
      SqlElementTypes.SQL_OP_PLUS,
      SqlElementTypes.SQL_OP_MINUS,
      SqlElementTypes.SQL_OP_MUL,
      SqlElementTypes.SQL_OP_DIV,
      SqlElementTypes.SQL_OP_NEQ,
      SqlElementTypes.SQL_OP_LE,
      SqlElementTypes.SQL_OP_LT,
      SqlElementTypes.SQL_OP_GE,
      SqlElementTypes.SQL_OP_EQ,
      SqlElementTypes.SQL_OP_GT,
      SqlElementTypes.SQL_OP_CONCAT,
      SqlElementTypes.SQL_AND,
      SqlElementTypes.SQL_NOT,
      SqlElementTypes.SQL_OR,
      SqlElementTypes.SQL_IS,
      SqlElementTypes.SQL_LIKE,
      SqlElementTypes.SQL_COLLATE,
      SqlElementTypes.SQL_IN,

      // Mssql specific
      SqlElementTypes.SQL_OP_LOGICAL_AND,
      SqlElementTypes.SQL_OP_BITWISE_AND,
      SqlElementTypes.SQL_OP_BITWISE_NOT,
      SqlElementTypes.SQL_OP_BITWISE_OR,
      SqlElementTypes.SQL_OP_LOGICAL_OR,
      SqlElementTypes.SQL_OP_BITWISE_XOR,
      SqlElementTypes.SQL_OP_MODULO,

      SqlElementTypes.SQL_OP_NEQ2,
      SqlElementTypes.SQL_OP_NOT_LT,
      SqlElementTypes.SQL_OP_NOT_GT,

      SqlElementTypes.SQL_OP_PLUS_EQ,
      SqlElementTypes.SQL_OP_MINUS_EQ,
      SqlElementTypes.SQL_OP_MUL_EQ,
      SqlElementTypes.SQL_OP_DIV_EQ,
      SqlElementTypes.SQL_OP_MODULO_EQ,
      SqlElementTypes.SQL_OP_BITWISE_AND_EQ,
      SqlElementTypes.SQL_OP_BITWISE_OR_EQ,
      SqlElementTypes.SQL_OP_BITWISE_XOR_EQ
    );

    /**
     * Trigger pseudo-tables, matched ignoring case.
     */
    static final ReservedEntity RE_INSERTED = new ReservedEntity("INSERTED", ObjectKind.TABLE);
    static final ReservedEntity RE_DELETED = new ReservedEntity("DELETED", ObjectKind.TABLE);

    /**
     * Column-like names, matched case-sensitively and typed as strings.
     */
    static final ReservedEntity RE_ACTION = new ReservedEntity("$action", ObjectKind.COLUMN);
    static final ReservedEntity RE_IDENTITY = new ReservedEntity("$IDENTITY", ObjectKind.COLUMN);
    static final ReservedEntity RE_ROWGUID = new ReservedEntity("$ROWGUID", ObjectKind.COLUMN);
    
    /**
     * Enter handler with three rules, each tying an opening keyword and its statement element type
     * to the text it inserts: "end" after BEGIN, "end try", "begin catch" and "end catch" on three
     * lines after TRY, and "end catch" after CATCH. Each tail check lists the closing tokens. For
     * BEGIN these are END then a semicolon, and for CATCH they are END CATCH then a semicolon. For
     * TRY they are a mandatory END TRY, optionally followed by a catch clause or a semicolon.
     */
    private static final EnterHandlerDelegate ENTER_HANDLER = new SqlEnterHandlerImpl(
      new SqlCloseBlockProcessorImpl(
        new SubstitutionDescriptorImpl(new IElementType[]{SqlElementTypes.SQL_BEGIN, SqlElementTypes.SQL_BLOCK_STATEMENT},
                                       "", "end", 1,
                                       SubstitutionDescriptorImpl.TailCheck.tail(SqlElementTypes.SQL_END, SqlElementTypes.SQL_SEMICOLON).mask(true, false)),
        new SubstitutionDescriptorImpl(new IElementType[] {MssqlTypes.MSSQL_TRY, MssqlElementTypes.MSSQL_TRY_CATCH_STATEMENT},
                                        "", 
                                        "end try\nbegin catch\nend catch", 1,
                                        SubstitutionDescriptorImpl.TailCheck.builder()
                                                                            .man(SqlElementTypes.SQL_END)
                                                                            .man(MssqlTypes.MSSQL_TRY)
                                                                            .opt(MssqlElementTypes.MSSQL_CATCH_CLAUSE, SqlElementTypes.SQL_SEMICOLON)
                                                                            .build()
        ),
        new SubstitutionDescriptorImpl (new IElementType[] {MssqlTypes.MSSQL_CATCH, MssqlElementTypes.MSSQL_CATCH_CLAUSE},
                                        "", "end catch", 1, 
                                        SubstitutionDescriptorImpl.TailCheck.tail(SqlElementTypes.SQL_END, MssqlTypes.MSSQL_CATCH, SqlElementTypes.SQL_SEMICOLON).mask(true, true, false))
      )
    );
  }
}
