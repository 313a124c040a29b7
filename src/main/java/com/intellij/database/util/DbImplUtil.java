/*
 * Static helpers for the database tooling. They compare and hash grid cell values, and they build
 * row-limited SELECT, COUNT and WHERE text (literal or with ? placeholders) into a DdlBuilder.
 * They bind cell values to prepared statements, read object source text through a
 * ConnectionProvider, and resolve dialects, drivers and data sources. The createSelectAllQuery
 * overloads all end in the builder-based one, which calls a WHERE-writing callback with the table
 * alias "t" before adding the family-specific row limit. The definition loaders follow one
 * pattern: check dialect support, acquire the provider, fetch text (often via
 * concatStringResults), adjust it per database family, and release in finally. Shared state is
 * limited to ESCAPE_CHAR, which escapeSql and the ESCAPE clauses must agree on, and a VFS-backed
 * string enumerator used by the attribute read/write pair.
 */
package com.intellij.database.util;

import com.google.common.collect.Iterables;
import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.access.ConnectionProvider;
import com.intellij.database.console.DbConsoleRootType;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.console.JdbcDriverManager;
import com.intellij.database.console.JdbcEngine;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DatabaseDriverManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.DatabaseDialects;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.extractors.DataExtractor;
import com.intellij.database.extractors.ExtractorsUtil;
import com.intellij.database.extractors.HtmlValuesExtractor;
import com.intellij.database.extractors.ObjectFormatter;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbDataSourceImpl;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPackage;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbRoutine;
import com.intellij.database.psi.DbTable;
import com.intellij.database.remote.jdbc.LobInfo;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.database.remote.jdbc.impl.FileBlob;
import com.intellij.database.remote.jdbc.impl.FileClob;
import com.intellij.database.run.ReservedCellValue;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.database.view.DatabaseDialogsHelper;
import com.intellij.execution.rmi.RemoteUtil;
import com.intellij.injected.editor.VirtualFileWindow;
import com.intellij.lang.Language;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileWithId;
import com.intellij.openapi.vfs.encoding.EncodingManager;
import com.intellij.openapi.vfs.newvfs.FileAttribute;
import com.intellij.openapi.vfs.newvfs.persistent.VfsDependentEnum;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.sql.database.SqlDataSource;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlCreateViewStatement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlDialectsUtil;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlResultSetExpression;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlSelectOption;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlWithQueryExpression;
import com.intellij.sql.psi.impl.SqlTokenType;
import com.intellij.ui.CollectionComboBoxModel;
import com.intellij.ui.ListCellRendererWrapper;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.io.DataInputOutputUtil;
import com.intellij.util.io.EnumeratorStringDescriptor;
import com.intellij.util.ui.classpath.SimpleClasspathElement;

import gnu.trove.TIntArrayList;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.JComboBox;
import javax.swing.JList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.AsyncPromise;

public class DbImplUtil {

  /**
   * Predicate form of canConnectTo(DbElement); getDataSourcesForExec uses it to drop data sources
   * that lack a URL, driver files or a driver class.
   */
  public static final Condition<DbElement> CAN_CONNECT_TO = new Condition<DbElement>() {
    public boolean value(DbElement o) {
      return canConnectTo(o);
    }
  };

  private DbImplUtil() {
  }

  /**
   * Each strategy returns UNSURE when it does not apply, so the first definite answer wins and
   * anything still undecided counts as unequal. Example: Integer 1 vs Long 1 fails Comparing.equal
   * (UNSURE), then numberEquals finds longs 1 == 1 and doubles 1.0 == 1.0 and returns YES.
   */
  @SuppressWarnings("RedundantIfStatement")
  public static boolean valuesEqual(Object first, Object second) {
    // Maps the grid's NULL marker to a real null, so the marker and null compare equal to each
    // other.
    if (first == ReservedCellValue.NULL) first = null;
    if (second == ReservedCellValue.NULL) second = null;

    ThreeState result = simpleEquals(first, second);
    if (result == ThreeState.UNSURE) result = numberEquals(first, second);
    if (result == ThreeState.UNSURE) result = arrayEquals(first, second);
    if (result == ThreeState.UNSURE) result = clobEquals(first, second);
    if (result == ThreeState.UNSURE) result = ThreeState.NO;

    return result.toBoolean();
  }

  /**
   * Hashing mirrors valuesEqual so that values it treats as equal hash alike. Numbers hash by
   * their long and double projections, so Integer 1 and Long 1 collide as required, byte and char
   * arrays hash by content, and a ClobInfo hashes by its data text.
   */
  public static int valueHashCode(Object v) {
    if (v == ReservedCellValue.NULL) v = null;
    if (v instanceof Number) {
      Number n = (Number)v;
      // Mixing both projections separates values that share a long part, e.g. 1 and 1.5 both give
      // longValue 1 but different double hashes.
      return Long.valueOf(n.longValue()).hashCode() * 31 + Double.valueOf(n.doubleValue()).hashCode();
    }
    if (v instanceof byte[]) return Arrays.hashCode((byte[])v);
    if (v instanceof char[]) return Arrays.hashCode((char[])v);
    if (v instanceof LobInfo.ClobInfo) return Comparing.hashcode(((LobInfo.ClobInfo)v).data);
    return Comparing.hashcode(v);
  }

  
  /**
   * Never answers NO, so a mismatch of classes or identities still lets the numeric, array and
   * clob comparisons run.
   */
  private static ThreeState simpleEquals(Object first, Object second) {
    return Comparing.equal(first, second) ? ThreeState.YES : ThreeState.UNSURE;
  }
  
  /**
   * Both numbers must agree as long and as double; NaN is treated as equal to NaN, which plain ==
   * would reject. Example: 2 vs 2.5 gives longs 2 == 2 but doubles differ, so NO.
   */
  private static ThreeState numberEquals(Object first, Object second) {
    Number n1 = ObjectUtils.tryCast(first, Number.class);
    Number n2 = ObjectUtils.tryCast(second, Number.class);
    if (n1 != null && n2 != null) {
      long l1 = n1.longValue();
      long l2 = n2.longValue();
      double d1 = n1.doubleValue();
      double d2 = n2.doubleValue();
      // The long check catches precision lost in doubles (Long 9007199254740993 vs double
      // 9007199254740992.0 have equal doubles but different longs), while the double check catches
      // fractions lost in longs.
      return ThreeState.fromBoolean(l1 == l2 && (d1 == d2 || Double.isNaN(d1) && Double.isNaN(d2)));
    }
    return ThreeState.UNSURE;
  }

  /**
   * Only same-class byte[] or char[] pairs are compared by content here; any other pairing stays
   * UNSURE and ends as NO in valuesEqual.
   */
  private static ThreeState arrayEquals(Object first, Object second) {
    if (first != null && second != null && first.getClass() == second.getClass() && first.getClass().isArray()) {
      if (first instanceof byte[]) return ThreeState.fromBoolean(Arrays.equals((byte[])first, (byte[])second));
      if (first instanceof char[]) return ThreeState.fromBoolean(Arrays.equals((char[])first, (char[])second));
    }
    return ThreeState.UNSURE;
  }

  /**
   * A truncated clob holds only a prefix of the value, so it is never reported equal. For clob vs
   * clob, info2's truncation is checked here and info1's inside clobStringEquals; a clob can also
   * match a plain String with the same text.
   */
  private static ThreeState clobEquals(Object first, Object second) {
    LobInfo.ClobInfo info1 = ObjectUtils.tryCast(first, LobInfo.ClobInfo.class);
    LobInfo.ClobInfo info2 = ObjectUtils.tryCast(second, LobInfo.ClobInfo.class);
    if (info1 != null && info2 != null) {
      return ThreeState.fromBoolean(!info2.isTruncated() && clobStringEquals(info1, info2.data));
    }
    if (info1 != null && second instanceof String) {
      return ThreeState.fromBoolean(clobStringEquals(info1, (String)second));
    }
    if (info2 != null && first instanceof String) {
      return ThreeState.fromBoolean(clobStringEquals(info2, (String)first));
    }
    return ThreeState.UNSURE;
  }

  private static boolean clobStringEquals(@NotNull LobInfo.ClobInfo lob, @Nullable String s) {
    return !lob.isTruncated() && Comparing.equal(lob.data, s);
  }

  /**
   * Builder for statements that are actually executed: references are qualified and identifiers
   * quoted.
   */
  public static DdlBuilder createBuilderForExec(@NotNull DatabaseDialectEx dialect) {
    return new DdlBuilder().withDialect(dialect).qualifyReferences(true).quoteIdentifiers(true);
  }

  /**
   * Same as the exec builder but with identifier quoting turned off, for SQL shown to the user.
   */
  public static DdlBuilder createBuilderForUIExec(@NotNull DatabaseDialectEx dialect) {
    return createBuilderForExec(dialect).quoteIdentifiers(false);
  }

  public static DdlBuilder createSelectAllQuery(@NotNull DasTable databaseTable, @NotNull DatabaseDialectEx dialect) {
    // A row count of -1 means no limit, because the builder overload only adds TOP, ROWNUM, LIMIT
    // or FETCH when rows > 0.
    return createSelectAllQuery(databaseTable, dialect, -1);
  }

  public static DdlBuilder createSelectAllQuery(@NotNull DasTable databaseTable, @NotNull DatabaseDialectEx dialect, int rows) {
    // Empty name and value lists mean no WHERE clause is written.
    return createSelectAllQuery(databaseTable, dialect, rows, Collections.<String>emptyList(), Collections.emptyList());
  }

  public static DdlBuilder createSelectAllQuery(@NotNull DasTable databaseTable,
                                                final @NotNull DatabaseDialectEx dialect,
                                                int rows,
                                                @NotNull final Iterable<String> columnNames,
                                                @NotNull final Iterable<?> values) {
    // Names and values are paired by position through composeWhereCondition, which stops at the
    // shorter iterable; string values go through LIKE. With no column names the callback is null
    // and the query has no WHERE.
    final DdlBuilder builder = createBuilderForUIExec(dialect);
    Function<String, Boolean> appendWhereClause = !Iterables.isEmpty(columnNames) ? new Function<String, Boolean>() {
      @Override
      public Boolean fun(@NotNull String tableNameAlias) {
        // The builder overload runs this right after "FROM table t", passing "t", so the condition
        // lands after the alias and is qualified by it.
        builder.space().keyword("WHERE").space();
        composeWhereCondition(builder, columnNames, values, tableNameAlias, dialect);
        return true;
      }
    } : null;
    return createSelectAllQuery(builder, databaseTable, dialect, rows, appendWhereClause);
  }

  /**
   * Creates a query looking like:
   * SELECT * from table where column1 = ? and column2 = ?
   *
   * @return list of pairs with matched columns and their values that will be passed as prepared statement parameters
   */
  @NotNull
  public static List<Pair<DataConsumer.Column, Object>> createSelectAllQueryWithParameters(@NotNull DdlBuilder builder,
                                                                                    @NotNull DasTable table,
                                                                                    final @NotNull DatabaseDialectEx dialect,
                                                                                    int rows,
                                                                                    @NotNull final List<DataConsumer.Column> columns,
                                                                                    @NotNull final List<Object> values) {
    // With no key columns the query has no WHERE clause and no parameters.
    if (columns.isEmpty()) {
      createSelectAllQuery(builder, table, dialect, rows, null);
      return ContainerUtil.immutableList();
    }
    // Null values become TRUE (column IS NULL, no placeholder) and others FALSE (column = ? or
    // LIKE ?, one placeholder); the "unknown" null case of composeWhereItemWithParameters never
    // arises from here.
    final List<Boolean> nullability = ContainerUtil.map(values, new Function<Object, Boolean>() {
      @Override
      public Boolean fun(Object o) {
        return o == null;
      }
    });
    // Filled only when createSelectAllQuery invokes the callback below, which is why the list is
    // returned after that call.
    final List<Pair<DataConsumer.Column, Object>> columnValuePairs = ContainerUtil.newArrayList();
    Function<String, Boolean> appendWhereClauseFunction = new Function<String, Boolean>() {
      @Override
      public Boolean fun(@NotNull String tableNameAlias) {
        builder.space().keyword("WHERE").space();
        List<DataConsumer.Column> parameterColumns = composeWhereConditionWithParameters(builder, columns, nullability, tableNameAlias, dialect);
        // parameterColumns keeps the order of columns and omits the ones bound to null, so a
        // forward-only index finds each match by reference. Example: columns [a,b,c], values
        // [1,null,3] gives parameters [a,c]; a pairs with 1, then the index moves past b to c and
        // pairs it with 3.
        int originalColumnIdx = 0;
        for (DataConsumer.Column parameterColumn : parameterColumns) {
          DataConsumer.Column originalColumn;
          while (parameterColumn != (originalColumn = columns.get(originalColumnIdx))) {
            originalColumnIdx++;
          }
          columnValuePairs.add(Pair.create(originalColumn, values.get(originalColumnIdx)));
        }
        return true;
      }
    };
    createSelectAllQuery(builder, table, dialect, rows, appendWhereClauseFunction);
    return columnValuePairs;
  }


  /**
   * Appends the following sentence to the builder:
   * <code>SELECT [TOP n] * FROM table [WHERE ...] [LIMIT n]</code>
   *
   * @param builder           query builder to which additional sentence will be appended
   * @param dasTable          given table
   * @param dialect           database dialect
   * @param rows              the maximum size of result set
   */
  public static DdlBuilder createSelectAllQuery(@NotNull DdlBuilder builder,
                                         @NotNull DasTable dasTable,
                                         @NotNull DatabaseDialectEx dialect,
                                         int rows,
                                         @Nullable Function<String, Boolean> appendWhereClause) {
    // Writes "SELECT [TOP n] t.* FROM table t", lets the callback add a WHERE, then appends the
    // family's row limit; rows <= 0 adds no limit, and families not listed below get no limit at
    // all.
    String rowsAsStr = String.valueOf(rows);
    builder.keyword("SELECT").space();

    DatabaseFamilyId familyId = dialect.getFamilyId();

    // Transact-SQL puts the row limit before the column list, e.g. rows = 10 gives "SELECT TOP 10
    // t.*".
    if (rows > 0 && familyId.isTransactSql()) {
      builder.keyword("TOP").space().literal(rowsAsStr).space();
    }
    // A fixed alias lets callers qualify WHERE columns without knowing how the table reference
    // itself is written.
    String alias = "t";
    builder.alias(alias).symbol(".").symbol("*");
    builder.space().keyword("FROM").space().qualifiedRef(dasTable).space().alias(alias);

    // A callback returning TRUE marks that a WHERE clause now exists, which decides how Oracle's
    // ROWNUM condition is joined.
    boolean whereClauseAppended = appendWhereClause != null && Boolean.TRUE.equals(appendWhereClause.fun(alias));

    if (rows > 0) {
      // Oracle limits rows through ROWNUM in the WHERE clause, so it either opens one ("... t
      // WHERE ROWNUM <= 10") or joins the existing condition with AND.
      if (familyId.isOracle()) {
        if (!whereClauseAppended) builder.space().keyword("WHERE").space();
        else builder.space().keyword("AND").space();
        builder.keyword("ROWNUM").space().symbol("<=").space().literal(String.valueOf(rows));
      }
      else if (familyId.isMysql() || familyId.isPostgres() || familyId.isSqlite() || familyId.isHsqldb()) {
        builder.space().keyword("LIMIT").space().literal(rowsAsStr);
      }
      else if (familyId.isDb2() || familyId.isDerby()) {
        // DB2 and Derby use the standard "FETCH FIRST n ROWS ONLY" suffix.
        builder.space().keywords("FETCH", "FIRST").space().literal(rowsAsStr).space().keywords("ROWS", "ONLY");
      }
    }
    return builder;
  }

  @Nullable
  public static String createSelectCountQuery(@NotNull Project project, @NotNull DatabaseDialectEx dialect, @Nullable String queryText) {
    // Only one trailing ";" is removed, so the text parses as a single query; null text is treated
    // as empty.
    queryText = queryText == null ? "" : StringUtil.trimEnd(queryText, ";");
    SqlResultSetExpression e = DbSqlUtil.parseQuery(project, DbSqlUtil.getSqlDialect(dialect), queryText, null);
    // Text that does not parse as a result-set expression yields null instead of a count query.
    if (e == null) return null;

    // For a WITH query the inner query is examined, but its offsets still index the full parsed
    // text, so the WITH prefix survives the optimized rewrite.
    SqlQueryExpression query = e instanceof SqlWithQueryExpression ? ObjectUtils.tryCast(((SqlWithQueryExpression)e).getExpression(), SqlQueryExpression.class)
                                                                   : e instanceof SqlQueryExpression ? (SqlQueryExpression)e : null;

    DdlBuilder builder = createBuilderForUIExec(dialect);

    // The optimizer leaves the builder untouched when it declines, so the wrapping fallback starts
    // from an empty builder.
    if (query == null || !buildOptimizedCountQuery(builder, query, queryText)) {
      buildCountQuery(builder, e, queryText);
    }

    return builder.getStatement();
  }

  /**
   * Wraps the original text as a derived table, "SELECT COUNT(*) FROM (query) t". For the
   * Microsoft family, every select expression that is neither an AS expression nor a plain
   * reference gets a generated alias _1, _2, ... inserted right after its text.
   */
  private static DdlBuilder buildCountQuery(@NotNull DdlBuilder builder, @NotNull SqlResultSetExpression e, @NotNull String query) {
    builder.keyword("SELECT").space().keyword("COUNT").symbol("(").symbol("*").symbol(")").space()
      .keyword("FROM").space().symbol("(");
    boolean subqueryIsBuilt = false;
    boolean needSelectTargetAliases = builder.getDialect().getFamilyId().isMicrosoft();

    if (needSelectTargetAliases) {
      // Offsets are collected from every select clause the traverser finds, nested ones included,
      // then sorted so the text is sliced left to right. Example: "select a+1, b from x" has a+1
      // ending at 10, giving "select a+1 _1, b from x"; b is a reference and is left alone.
      TIntArrayList endOffsets = new TIntArrayList();
      for (SqlSelectClause selectClause : SyntaxTraverser.psiTraverser(e).filter(SqlSelectClause.class)) {
        for (SqlExpression expression : selectClause.getExpressions()) {
          if (expression instanceof SqlAsExpression || expression instanceof SqlReferenceExpression) {
            continue;
          }
          endOffsets.add(expression.getTextRange().getEndOffset());
        }
      }
      endOffsets.sort();
      int prevIdx = 0;
      int count = 0;
      for (int i = 0, len = endOffsets.size(); i < len; i++) {
        int offset = endOffsets.get(i);
        // Offsets come from the parsed text, and the query string is what was parsed, so the
        // slices line up; the remainder is taken from the same query string.
        builder.plain(query.substring(prevIdx, offset));
        builder.space().columnRef("_" + (++count));
        prevIdx = offset;
      }
      builder.plain(query.substring(prevIdx));
      subqueryIsBuilt = true;
    }
    // Other families embed the query text unchanged inside the parentheses.
    if (!subqueryIsBuilt) {
      builder.plain(query);
    }
    // Closes the subquery and names the derived table "t".
    return builder.symbol(")").space().identifier("t");
  }

  /**
   * Try to rewrite the following query:
   * <pre>
   *   select a, b
   *   from t
   * </pre>
   * to:
   * <pre>
   *   select count(*)
   *   from t
   * </pre>
   * <p>
   * Only simplest type of SELECT queries is supported right now (no DISTINCT, GROUP BY, HAVING or function calls).
   * If optimization is not possible the method returns {@code false} without modifying {@code builder}.
   *
   * @return {@code true} if the query has been successfully optimized
   */
  private static boolean buildOptimizedCountQuery(@NotNull DdlBuilder builder, @NotNull SqlQueryExpression query, @NotNull String queryText) {
    SqlSelectClause selectClause = query.getSelectClause();
    if (selectClause == null) return false;
    // A select option is tolerated only if its name does not start with DISTINCT and it carries no
    // clause; anything else makes the rewrite unsafe, so the method gives up.
    for (SqlSelectOption option : selectClause.getOptions()) {
      if (!option.getOptionName().startsWith("DISTINCT") && option.getClause() == null) continue;
      return false;
    }
    SqlTableExpression tableExp = query.getTableExpression();
    // GROUP BY or HAVING changes how many rows come back, so COUNT(*) over the same FROM would
    // give a different number.
    if (tableExp == null || tableExp.getHavingClause() != null || tableExp.getGroupByClause() != null) return false;

    List<SqlExpression> expressions = selectClause.getExpressions();
    for (SqlExpression e : expressions) {
      // Any function call inside a select expression, at any depth, rejects the rewrite; this also
      // catches aggregates, which collapse the rows to one.
      if (!SyntaxTraverser.psiTraverser().withRoot(e).preOrderDfsTraversal().filter(SqlFunctionCallExpression.class).isEmpty()) {
        return false;
      }
    }

    SqlExpression firstExpression = ContainerUtil.getFirstItem(expressions);
    SqlExpression lastExpression = ContainerUtil.getLastItem(expressions);
    // Without select expressions there is no text span to replace.
    if (firstExpression == null || lastExpression == null) {
      return false;
    }
    int expressionsStartOffset = firstExpression.getTextRange().getStartOffset();
    int expressionsEndOffset = lastExpression.getTextRange().getEndOffset();
    // Replaces the text from the first expression's start to the last one's end with COUNT(*),
    // keeping FROM, WHERE and the rest verbatim. Example: "select a, b from t where x=1" has a at
    // 7 and b ending at 11, giving "select COUNT(*) from t where x=1".
    builder.
      clear().plain(queryText.substring(0, expressionsStartOffset)).
      keyword("COUNT").symbol("(").symbol("*").symbol(")").
      plain(queryText.substring(expressionsEndOffset));
    return true;
  }

  @NotNull
  public static String resultSetToString(ResultSet rs, DatabaseDialectEx dialect, final DataExtractor extractor) throws Exception {
    //noinspection ConstantConditions
    return resultSetToString("", rs, Integer.MAX_VALUE, dialect, extractor, CharOut.Util.newSink()).toString();
  }

  public static CharOut resultSetToString(String title, ResultSet rs, final int size, DatabaseDialectEx dialect,
                                          final DataExtractor extractor, CharOut out) throws Exception {
    // Column descriptors come from the result set metadata; the row values are then fetched in
    // bulk through the remote interface, with LOB contents capped by the configured maximum
    // length.
    DataConsumer.Column[] columns = JdbcEngine.getColumnDescriptors(rs, dialect);
    // The result set must be castable to RemoteResultSet; assertNotNull fails otherwise.
    RemoteResultSet remoteResultSet = ObjectUtils.assertNotNull(RemoteUtil.castToRemote(rs, RemoteResultSet.class));
    List<Object[]> objects =
      remoteResultSet.getObjects(size, dialect.getClass().getSimpleName(), DatabaseSettings.getSettings().getMaxLobLength());

    List<Object[]> data = RemoteUtil.handleRemoteResult(objects, List.class, extractor);

    List<DataConsumer.Row> rows = new ArrayList<DataConsumer.Row>(data.size());
    // With no rows nothing is written, not even the title.
    if (data.isEmpty()) return out;
    for (int i = 0; i < data.size(); i++) {
      // Rows are numbered from 1, in fetch order.
      rows.add(new DataConsumer.Row(i + 1, data.get(i)));
    }

    // The title is used as a format pattern with the row count as its argument, e.g. "%d rows"
    // with 3 rows writes "3 rows".
    out.append(String.format(title, data.size()));
    ExtractorsUtil.extract(out, dialect, false, Arrays.asList(columns), extractor, rows);

    return out;
  }

  @Nullable
  public static DbDataSource getDbDataSource(@NotNull Project project, @NotNull LocalDataSource localDataSource) {
    // Finds the PSI-level data source by the local data source's unique id; null when none is
    // registered.
    return DbPsiFacade.getInstance(project).findDataSource(localDataSource.getUniqueId());
  }

  public static boolean isConnected(@NotNull DbElement element) {
    // Only local data sources can be connected; "connected" means the project's driver manager has
    // at least one active configuration for it.
    return element.getDelegate() instanceof LocalDataSource &&
           !JdbcDriverManager.getDriverManager(element.getProject()).getActiveConfigurations((LocalDataSource)element.getDelegate()).isEmpty();
  }

  @SuppressWarnings("SimplifiableIfStatement")
  public static boolean canConnectTo(@Nullable DbElement element) {
    // A null element or a non-local delegate cannot be connected to.
    Object ds = element == null ? null : element.getDataSource().getDelegate();
    if (!(ds instanceof LocalDataSource)) return false;
    return canConnectTo((LocalDataSource)ds);
  }

  /**
   * Whether driver files are configured or downloaded;
   * doesn't go online or validate them
   */
  public static boolean hasDriverFiles(@NotNull LocalDataSource dataSource) {
    // Explicit classpath entries are enough on their own; otherwise a driver must be set and
    // already downloaded.
    if (!dataSource.getClasspathElements().isEmpty()) return true;
    DatabaseDriver databaseDriver = dataSource.getDatabaseDriver();
    return databaseDriver != null && databaseDriver.isDownloaded();
  }

  public static boolean needUpdateDriverFiles(boolean domainAuth, @NotNull DatabaseDriver driver) {
    // Only domain authentication needs the extra jar; the answer is true unless some classpath
    // root URL of the driver contains "sqlserver-win-auth.jar". Example: domainAuth true with an
    // empty classpath gives true.
    if (!domainAuth) {
      return false;
    }

    for (SimpleClasspathElement element : driver.getClasspathElements()) {
      for (String url : element.getClassesRootUrls()) {
        if (url.contains("sqlserver-win-auth.jar")) {
          return false;
        }
      }
    }
    return true;
  }

  public static boolean canConnectTo(@NotNull LocalDataSource dataSource) {
    // A pure configuration check: a non-blank URL, driver files and a non-blank driver class class
    // are all required, and no connection is attempted.
    if (StringUtil.isEmptyOrSpaces(dataSource.getUrl())) {
      return false;
    }
    if (!hasDriverFiles(dataSource)) {
      return false;
    }
    String driverClass = dataSource.getDriverClass();
    if (StringUtil.isEmptyOrSpaces(driverClass)) {
      return false;
    }
    return true;
  }

  /**
   * Whether the element is writable and everything is set to try to connect to its data source
   */
  public static boolean canConnectToAndModify(@Nullable DbElement element) {
    // Conditions are checked in order, so a null element is rejected before either method call.
    return element != null &&
           element.isWritable() &&
           canConnectTo(element);
  }

  @Nullable
  public static Connection getConnection(@NotNull DbElement element) throws Exception {
    // Returns null for non-local data sources; after connecting, the connection is switched to the
    // element's catalog so unqualified names resolve there.
    Object ds = element.getDataSource().getDelegate();
    if (!(ds instanceof LocalDataSource)) return null;
    Connection connection = ((LocalDataSource)ds).getConnection(element.getProject());
    if (connection != null) {
      JdbcUtil.setCatalogSafe(connection, DasUtil.getCatalog(element));
    }
    return connection;
  }

  public static void setStatementParameter(@NotNull PreparedStatement statement,
                                           int idx,
                                           @NotNull DataConsumer.Column column,
                                           @Nullable Object value,
                                           boolean needsEscaping,
                                           @NotNull DatabaseDialect dialect) throws Exception {
    // Dispatch order matters: nulls and the NULL marker first, then LOB and image/text wrappers,
    // then PostgreSQL special types, then dates, and anything else via setObject. A Date bound to
    // a PostgreSQL OTHER column therefore takes the OTHER branch.
    if (value == null || value == ReservedCellValue.NULL) {
      // setNull uses the column's own JDBC type code.
      statement.setNull(idx, column.type);
    }
    else if (value instanceof LobInfo.FileBlobInfo) {
      LobInfo.FileBlobInfo info = (LobInfo.FileBlobInfo)value;
      // File-backed LOBs are handed over as FileBlob or FileClob wrappers built from the file,
      // with the clob's charset name passed along.
      statement.setBlob(idx, new FileBlob(info.file));
    }
    else if (value instanceof LobInfo.FileClobInfo) {
      LobInfo.FileClobInfo info = (LobInfo.FileClobInfo)value;
      statement.setClob(idx, new FileClob(info.file, info.charset));
    }
    else if (value instanceof LobInfo.BlobInfo) {
      statement.setBytes(idx, ((LobInfo.BlobInfo)value).data);
    }
    else if (value instanceof LobInfo.ClobInfo) {
      // Clob text is bound as a plain string, escaped with escapeSql when needsEscaping is set,
      // which matters when the placeholder sits in a LIKE ... ESCAPE condition.
      statement.setString(idx, escapeSql(((LobInfo.ClobInfo)value).data, needsEscaping, dialect));
    }
    else if (value instanceof ObjectFormatter.ImageInfo) {
      statement.setBytes(idx, ((ObjectFormatter.ImageInfo)value).bytes);
    }
    else if (value instanceof ObjectFormatter.TextInfo) {
      statement.setBytes(idx, ((ObjectFormatter.TextInfo)value).bytes);
    }
    else if (dialect.getFamilyId().isPostgres() &&
             (Arrays.asList("bit", "varbit", "tid", "uuid", "money").contains(column.typeName) ||
              column.type == Types.STRUCT ||
              column.type == Types.ARRAY ||
              column.type == Types.OTHER ||
              Object.class.getName().equals(column.clazz))) {
      // These PostgreSQL types, plus struct, array, OTHER and Object-class columns, are bound with
      // Types.OTHER.
      statement.setObject(idx, value, Types.OTHER);
    }
    else if (value instanceof Date) {
      // The date's milliseconds are rebuilt as the SQL type the column expects: Timestamp for
      // TIMESTAMP, Time for TIME, and java.sql.Date for anything else.
      long millis = ((Date)value).getTime();
      if (column.type == Types.TIMESTAMP) {
        statement.setTimestamp(idx, new Timestamp(millis));
      }
      else if (column.type == Types.TIME) {
        statement.setTime(idx, new Time(millis));
      }
      else {
        statement.setDate(idx, new java.sql.Date(millis));
      }
    }
    else {
      // The fallback for all remaining values; escapeSql changes only String values and returns
      // others as given.
      statement.setObject(idx, escapeSql(value, needsEscaping, dialect));
    }
  }

  public static boolean canInsertBlob(@NotNull DataConsumer.Column column) {
    // Decides by the guessed JDBC type, so a column qualifies when that guess is one of the four
    // binary types.
    int type = ExtractorsUtil.guessJdbcType(column);
    return type == Types.LONGVARBINARY || type == Types.BLOB || type == Types.BINARY || type == Types.VARBINARY;
  }

  public static boolean canInsertClob(@NotNull DataConsumer.Column column) {
    // Character, national character, CLOB/NCLOB and SQLXML types can take text loaded from a file.
    int type = ExtractorsUtil.guessJdbcType(column);
    return type == Types.CLOB || type == Types.NCLOB
           || type == Types.LONGNVARCHAR || type == Types.NVARCHAR || type == Types.NCHAR
           || type == Types.CHAR || type == Types.VARCHAR || type == Types.LONGVARCHAR
           || type == Types.SQLXML;
  }

  /**
   * Create FileClobInfo from file
   */
  @Nullable
  public static LobInfo.FileClobInfo clobFromFile(@NotNull VirtualFile virtualFile) {
    // The charset name comes from the file's configured encoding and is null when none is found;
    // the virtual file is mapped to a java.io.File.
    Charset encoding = EncodingManager.getInstance().getEncoding(virtualFile, true);
    String charset = encoding != null ? encoding.name() : null;
    File file = VfsUtilCore.virtualToIoFile(virtualFile);
    return new LobInfo.FileClobInfo(file, charset);
  }

  @NotNull
  public static LobInfo.FileBlobInfo blobFromFile(@NotNull VirtualFile virtualFile) {
    // Wraps the file's local java.io.File for later binding through setStatementParameter.
    return new LobInfo.FileBlobInfo(VfsUtilCore.virtualToIoFile(virtualFile));
  }

  public static void tryLoadFirstNRows(Connection connection,
                                       String query,
                                       StringBuilder sb,
                                       int rows) {
    // Errors are not thrown; the failure message is appended to the same buffer as HTML, after
    // whatever was already written.
    try {
      tryLoadFirstNRows("", connection, query, CharOut.Util.newSink(sb), rows);
    }
    catch (Exception e) {
      exceptionToHtml(e, "Unable to load table data", sb);
    }
  }

  public static void tryLoadFirstNRows(String title, Connection connection,
                                       String query,
                                       CharOut sb,
                                       int rows) throws Exception {
    // A null connection produces no output.
    if (connection == null) return;
    Statement statement = null;
    try {
      statement = connection.createStatement();
      ResultSet resultSet = statement.executeQuery(query);

      // Rebuilds each ImageInfo with null as its last argument, keeping format, dimensions and
      // size, so the rendered cell describes the image instead of carrying its payload.
      ObjectFormatter converter = new ObjectFormatter() {
        @Nullable
        @Override
        public String objectToString(@Nullable Object o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
          o = objectToObject(o, column);
          if (o instanceof ImageInfo) {
            ImageInfo info = (ImageInfo)o;
            o = new ImageInfo(info.format, info.width, info.height, info.size, null);
          }
          return super.objectToString(o, column, dialect, forDisplay);
        }
      };

      HtmlValuesExtractor extractor = new HtmlValuesExtractor(converter) {
        @Override
        protected String getValueAsString(@NotNull DataConsumer.Row row, @NotNull DataConsumer.Column column,
                                          @NotNull DatabaseDialect dialect, boolean forDisplay) {
          String s = super.getValueAsString(getOriginalRow(row, column), getOriginalColumn(row, column), dialect, forDisplay, false);
          // Values longer than 50 characters are cut to 50 plus "..." and then HTML-escaped; a
          // 60-character value becomes 53 characters.
          return escapeChars(s != null && s.length() > 50 ? s.substring(0, 50) + "..." : s);
        }
      };

      // Display mode with a header row of column names.
      extractor.setDisplayMode(true);
      extractor.setIncludeColumnNames(true);

      // The generic dialect is used whatever database the connection points to.
      resultSetToString(title, resultSet, rows, GenericDialect.INSTANCE, extractor, sb);
    }
    finally {
      // Closing the statement in finally covers the query failing as well as succeeding.
      JdbcUtil.closeStatementSafe(statement);
    }
  }

  public static StringBuilder exceptionToHtml(Exception e, String message, StringBuilder sb) {
    // Writes "message:<br><code>e</code><br>", using the exception's toString.
    sb.append(message).append(":<br>");
    sb.append("<code>").append(e).append("</code><br>");
    return sb;
  }

  public static void tryLoadViewDefinition(ConnectionProvider provider,
                                           @NotNull DbTable element,
                                           StringBuilder sb) throws Exception {
    DatabaseDialectEx dialect = getDatabaseDialect(element);
    // Unsupported dialects return before acquire, so nothing has to be released.
    if (!dialect.supportsViewDefinition()) return;
    try {
      // release is in finally, so it runs on every exit once the try is entered, including this
      // early return.
      if (!provider.acquire()) return;

      DatabaseFamilyId familyId = dialect.getFamilyId();
      String s = dialect.sqlViewDefinition(element);
      // Remembers where the fetched text starts, so the per-family edits below touch only that
      // part of a buffer that may already hold other text.
      int initialLength = sb.length();
      concatStringResults(provider.getConnection(), dialect, 0, s, sb);
      // When the query returned no text the buffer is left as it was.
      if (sb.length() > initialLength) {
        if (familyId.isMysql() || familyId.isPostgres()) {
          DdlBuilder builder = DatabaseDialogsHelper.createDdlBuilder(element, false);
          // For MySQL and PostgreSQL the fetched text is used as the view body passed to
          // sqlCreateView; the resulting full statement replaces it.
          String fullDefinition = dialect.sqlCreateView(builder, element, element.getName(), sb.substring(initialLength)).getStatement();
          sb.setLength(initialLength);
          sb.append(fullDefinition);
        }
        else if (familyId.isDerby()) {
          DdlBuilder builder = DatabaseDialogsHelper.createDdlBuilder(element, false);
          // Derby gets a DROP VIEW statement (flag true) and ";\n" placed before the fetched text.
          sb.insert(initialLength, dialect.sqlDropView(builder, element, true).getStatement() + ";\n");
        }
        else {
          if (familyId.isMicrosoft()) {
            // For the Microsoft family the first CREATE keyword inside the create-view statement
            // becomes ALTER, keeping its letter case.
            replaceTokenInDefinition(element, sb, dialect, SqlCreateViewStatement.class, SqlCommonKeywords.SQL_CREATE, SqlCommonKeywords.SQL_ALTER);
          }
          else if (familyId.isSybase()) {
            DdlBuilder builder = DatabaseDialogsHelper.createDdlBuilder(element, false);
            // Sybase gets a DROP VIEW, a line break and the GO batch separator before the
            // definition.
            sb.insert(initialLength, dialect.sqlDropView(builder, element, true).newLine().keyword("GO").getStatement() + "\n");
          }
          else if (familyId.isH2()) {
            // The text is taken to begin with "CREATE " at the fetched position, and "OR REPLACE "
            // is inserted after it, e.g. "CREATE VIEW v AS ..." becomes "CREATE OR REPLACE VIEW v
            // AS ...".
            sb.insert(initialLength + "CREATE ".length(), "OR REPLACE ");
          }
        }
      }
    }
    finally {
      provider.release();
    }
  }

  /**
   * Tries to load procedure definition
   */
  public static void tryLoadProcedureDefinition(@NotNull ConnectionProvider provider,
                                                @NotNull DbRoutine element,
                                                @NotNull StringBuilder sb) throws Exception {
    DatabaseDialectEx dialect = getDatabaseDialect(element);
    try {
      if (!provider.acquire()) return;

      try {
        // The dialect's own loader is tried first, and any non-empty result is used as is,
        // skipping all the family fixes below.
        String fromDialect = dialect.tryToLoadProcedureDefinition(element, provider.getConnection());
        if (StringUtil.isNotEmpty(fromDialect)) {
          sb.append(fromDialect);
          return;
        }
      }
      catch (Exception e) {
        // An error from the dialect loader is rethrown only when there is no definition query to
        // fall back on; otherwise it is dropped and the query path runs.
        if (!dialect.supportsProcedureDefinition()) throw e;
      }
      if (!dialect.supportsProcedureDefinition()) return;
      DatabaseFamilyId familyId = dialect.getFamilyId();

      String definitionQuery = dialect.sqlProcedureDefinition(element);
      // Forced column 0 means every column of every returned row is concatenated.
      StringBuilder definition = concatStringResults(provider.getConnection(), dialect, definitionQuery, 0, new StringBuilder());
      if (!StringUtil.isEmptyOrSpaces(definition.toString())) {
        DdlBuilder builder = DatabaseDialogsHelper.createDdlBuilder(element, false);
        if (familyId.isOracle()) {
          // Oracle source text has no CREATE prefix, so "create or replace " is put in front.
          definition.insert(0, builder.keywords("create", "or", "replace").space().getStatement());
        }
        else if (familyId.isDb2()) {
          // DB2 gets a DROP statement for the routine and ";\n" placed before the source.
          definition.insert(0, dialect.sqlDropProcedure(builder, element).getStatement() + ";\n");
        }
        else if (familyId.isMicrosoft()) {
          replaceTokenInDefinition(element, definition, dialect, SqlCreateStatement.class, SqlCommonKeywords.SQL_CREATE, SqlCommonKeywords.SQL_ALTER);
        }
        else if (familyId.isSybase()) {
          // Sybase chooses DROP FUNCTION when the trimmed text starts with "create function"
          // (case-insensitive) and DROP PROCEDURE otherwise, then adds the qualified name, a
          // newline and "go".
          builder.keyword("drop").space().keyword(StringUtil.startsWithIgnoreCase(definition.toString().trim(), "create function") ? "function" : "procedure").space();
          dialect.qualifiedIdentifier(builder, element.getName(), element, element);
          builder.newLine();
          builder.keyword("go").newLine();
          definition.insert(0, builder.getStatement());
        }
        // The definition is appended trimmed. Transact-SQL families end with a newline and "go"
        // from a cleared builder; others get ";" unless the text already ends with one.
        String trim = definition.toString().trim();
        sb.append(trim);
        if (familyId.isTransactSql()) {
          sb.append(DatabaseDialogsHelper.createDdlBuilder(element, false).clear().newLine().keyword("go").getStatement());
        }
        else {
          if (!trim.endsWith(";")) {
            sb.append(";");
          }
        }
      }
    }
    finally {
      provider.release();
    }
  }

  private static void replaceTokenInDefinition(@NotNull DbElement element,
                                               @NotNull StringBuilder sb,
                                               @NotNull DatabaseDialectEx dialect,
                                               @NotNull Class<? extends SqlDefinition> defClazz,
                                               @NotNull SqlTokenType fromToken,
                                               @NotNull SqlTokenType toToken) {
    // The buffer is parsed as read-only SQL in the dialect, so PSI offsets index straight into sb.
    // The traversal skips elements until the first instance of defClazz, then takes the first
    // token of type fromToken. That token is replaced by toToken's text in the detected letter
    // case, or as written (Case.EXACT) when no case is detected.
    SqlFile psi = SqlPsiFacade.getInstance(element.getProject()).createSqlReader().getReadOnlyPsi(getSqlDialect(dialect), sb);

    SyntaxTraverser<PsiElement> st = SyntaxTraverser.psiTraverser(psi);
    PsiElement keyword =
      st.traverse().skipWhile(Conditions.notInstanceOf(defClazz)).filter(Conditions.compose(st.api.TO_TYPE(), Conditions.equalTo(fromToken))).first();
    if (keyword != null) {
      TextRange r = st.api.rangeOf(keyword);
      int startOffset = r.getStartOffset();
      int endOffset = r.getEndOffset();
      String replacement = ObjectUtils.notNull(Case.forString(sb.substring(startOffset, endOffset)), Case.EXACT).apply(toToken.toString());
      sb.replace(startOffset, endOffset, replacement);
    }
  }

  public static boolean isDataTable(@Nullable DasTable info) {
    // Null is not a data table; otherwise the decision rests on the object kind alone.
    if (info == null) return false;
    return isDataTable(info.getKind());
  }

  public static boolean isDataTable(@NotNull ObjectKind kind) {
    // Tables, views and materialized views count as data tables.
    return kind == ObjectKind.TABLE || kind == ObjectKind.VIEW || kind == ObjectKind.MAT_VIEW;
  }

  @NotNull
  public static DatabaseDialectEx getDatabaseDialect(@NotNull DbElement element) {
    DbDataSource dataSource = element.getDataSource();
    // Only DbDataSourceImpl carries a dialect; any other data source falls back to the generic
    // dialect.
    return dataSource instanceof DbDataSourceImpl ? ((DbDataSourceImpl)dataSource).getDatabaseDialect() : GenericDialect.INSTANCE;
  }

  @NotNull
  public static DatabaseDialectEx getDatabaseDialect(@NotNull JdbcConsole console) {
    return getDatabaseDialect(console.getDataSource());
  }

  /**
   * Tries to guess dialect. If guess fails, return a generic SQL dialect.
   */
  @NotNull
  public static DatabaseDialectEx getDatabaseDialect(@NotNull RawConnectionConfig connectionInfo) {
    // A failed guess yields GenericDialect.INSTANCE, so callers never see null.
    return ObjectUtils.notNull(guessDatabaseDialect(connectionInfo), GenericDialect.INSTANCE);
  }

  @Nullable
  public static DatabaseDialectEx guessDatabaseDialect(@NotNull RawConnectionConfig connectionInfo) {
    // A DatabaseSystem is classified as a data source, anything else from its connection settings.
    // UNKNOWN gives null; otherwise the first supported dialect of the same family is returned, or
    // null if none has it.
    DatabaseFamilyId familyId =
      connectionInfo instanceof DatabaseSystem
      ? DatabaseFamilyId.forDataSource(((DatabaseSystem)connectionInfo))
      : DatabaseFamilyId.forConnection(connectionInfo);
    if (familyId == DatabaseFamilyId.UNKNOWN) return null;
    for (DatabaseDialectEx dialect : DatabaseDialects.getSupportedDialects()) {
      if (dialect.getFamilyId() == familyId) {
        return dialect;
      }
    }
    return null;
  }

  public static boolean supportsDynamicSchemaSwitching(@NotNull LocalDataSource dataSource) {
    DatabaseDialectEx dialect = guessDatabaseDialect(dataSource);
    // Returns false only for a read-only data source of the MySQL family; an unknown dialect
    // counts as supporting it.
    return dialect == null ||
           !dialect.getFamilyId().isMysql() ||
           !dataSource.isReadOnly();
  }

  public static void tryLoadPackageDefinition(ConnectionProvider provider, DbPackage element, boolean spec, StringBuilder sb)
    throws Exception {
    DatabaseDialectEx dialect = getDatabaseDialect(element);
    if (!dialect.supportsPackageDefinition()) {
      return;
    }
    try {
      if (!provider.acquire()) {
        return;
      }
      // spec selects the package specification query; false selects the package body.
      String query = spec ? dialect.sqlPackageDefinition(element) : dialect.sqlPackageBodyDefinition(element);
      StringBuilder def = concatStringResults(provider.getConnection(), dialect, query, 0, new StringBuilder());
      // The letter case of the first at most 7 characters sets the case of the inserted prefix.
      // Example: "PACKAGE BODY p ..." becomes "CREATE OR REPLACE PACKAGE BODY p ..."; text
      // starting "Package" matches neither check and is left unprefixed.
      Case caseMode = ObjectUtils.notNull(Case.forString(def.substring(0, Math.min(def.length(), 7))), Case.EXACT);
      if (StringUtil.startsWith(def, "package") || StringUtil.startsWith(def, "PACKAGE")) {
        def.insert(0, caseMode.apply("CREATE OR REPLACE "));
      }
      sb.append(def);
    }
    finally {
      provider.release();
    }
  }

  public static void tryLoadSequenceDefinition(ConnectionProvider provider, DbTable element, StringBuilder sb) throws Exception {
    DatabaseDialectEx dialect = getDatabaseDialect(element);
    if (!dialect.supportsSequenceDefinition()) return;
    // The DROP statement is built before acquiring, in a separate buffer, so sb gets either the
    // drop plus the definition or nothing, when acquire fails or the query throws.
    StringBuilder builder = new StringBuilder();
    String drop = dialect.sqlDropSequence(DatabaseDialogsHelper.createDdlBuilder(element, false), element, false).getStatement() + ";\n";
    builder.append(drop);
    try {
      if (!provider.acquire()) return;
      concatStringResults(provider.getConnection(), dialect, dialect.sqlSequenceDefinition(element), 0, builder);
      sb.append(builder);
    }
    finally {
      provider.release();
    }
  }

  public static void tryLoadTableDefinition(ConnectionProvider provider, DbTable element, StringBuilder sb) throws Exception {
    DatabaseDialectEx dialect = getDatabaseDialect(element);
    if (!dialect.supportsTableDefinition()) return;
    try {
      if (!provider.acquire()) return;
      String sql = dialect.tryToLoadTableDefinition(element, provider.getConnection());
      // Blank results are not appended.
      if (!StringUtil.isEmptyOrSpaces(sql)) sb.append(sql);
    }
    finally {
      provider.release();
    }
  }

  public static Map<String, Object> tryLoadTableInfo(ConnectionProvider provider, DbTable element) throws Exception {
    DatabaseDialectEx dialect = getDatabaseDialect(element);
    // Unsupported dialects and failed acquires both give an empty map.
    if (!dialect.supportsTableInfo()) return Collections.emptyMap();
    try {
      if (!provider.acquire()) return Collections.emptyMap();
      return dialect.tryToLoadTableInfo(element, provider.getConnection());
    }
    finally {
      provider.release();
    }
  }

  public static void tryLoadSynonymDefinition(ConnectionProvider provider, DbTable element, StringBuilder sb) throws Exception {
    DatabaseDialectEx dialect = getDatabaseDialect(element);
    // Synonyms are gated by the same table-definition support flag, and only an empty result is
    // skipped; whitespace-only text is appended.
    if (!dialect.supportsTableDefinition()) return;
    try {
      if (!provider.acquire()) return;
      String sql = dialect.tryToLoadSynonymDefinition(element, provider.getConnection());
      if (!StringUtil.isEmpty(sql)) sb.append(sql);
    }
    finally {
      provider.release();
    }
  }

  public static String concatStringResults(Connection connection,
                                           DatabaseDialectEx dialect,
                                           String query,
                                           int forcedColumn) throws SQLException {
    // Collects into a fresh buffer and returns the text trimmed at both ends.
    return concatStringResults(connection, dialect, query, forcedColumn, new StringBuilder()).toString().trim();
  }

  public static StringBuilder concatStringResults(Connection connection,
                                                  DatabaseDialectEx dialect,
                                                  int forcedColumn,
                                                  String query,
                                                  StringBuilder sb) throws SQLException {
    // Same as the main overload, with forcedColumn and query in swapped positions; it appends to
    // the given buffer.
    return concatStringResults(connection, dialect, query, forcedColumn, sb);
  }

  public static StringBuilder concatStringResults(Connection connection,
                                                  DatabaseDialectEx dialect,
                                                  String query,
                                                  int forcedColumn,
                                                  StringBuilder sb) throws SQLException {
    // Follows the JDBC multiple-results protocol: the loop runs while the current result is a
    // result set or an update count other than -1, so text from every result set returned by the
    // query is appended in order.
    Statement statement = connection.createStatement();
    try {
      ResultSet rs = statement.executeQuery(query);
      boolean resultSetHere = rs != null;
      // With no initial result set, the update count decides whether more results follow.
      int updateCount = resultSetHere ? -1 : JdbcEngine.getUpdateCountSafe(statement);
      while (resultSetHere || updateCount != -1) {
        // From the second result on, getMoreResults returning true means a result set is waiting,
        // and it is fetched here.
        if (resultSetHere && rs == null) {
          rs = statement.getResultSet();
        }
        if (rs != null) {
          try {
            concatStringResults(rs, dialect, forcedColumn, sb);
          }
          finally {
            // Each result set is closed as soon as its text has been read, even if reading fails.
            JdbcUtil.closeResultSetSafe(rs);
          }
        }
        // Cleared so the next iteration fetches the next result set instead of reusing a closed
        // one.
        rs = null;
        resultSetHere = statement.getMoreResults();
        updateCount = JdbcEngine.getUpdateCountSafe(statement);
      }
      return sb;
    }
    finally {
      JdbcUtil.closeStatementSafe(statement);
    }
  }

  protected static void concatStringResults(ResultSet rs, DatabaseDialectEx dialect, int forcedColumn, StringBuilder sb)
    throws SQLException {
    // Transact-SQL text is joined exactly as returned. Other families trim each value, keep one
    // space if it had trailing whitespace, and end each row with a newline. Example: "  select 1
    // " becomes "select 1 " followed by "\n".
    boolean joinWithoutTrim = dialect.getFamilyId().isTransactSql();
    DataConsumer.Column[] columns = JdbcEngine.getColumnDescriptors(rs, dialect);
    int columnCount = columns.length;
    while (rs.next()) {
      // A positive forcedColumn reads only that 1-based column of each row (e.g. 2 reads column 2
      // alone); zero or less reads columns 1 through columnCount.
      for (int i = forcedColumn > 0 ? forcedColumn : 1; i <= (forcedColumn > 0 ? forcedColumn : columnCount); i++) {
        Object object = rs.getObject(i);
        CharSequence s;
        if (object instanceof CharSequence) {
          s = (CharSequence)object;
        }
        else if (object instanceof Clob) {
          Clob clob = (Clob)object;
          // The whole clob is read; getSubString is 1-based and the length is narrowed to int.
          s = clob.getSubString(1, (int)clob.length());
        }
        else if (object instanceof Number) {
          // Numeric values contribute a newline instead of text; values that are neither text nor
          // numbers are skipped.
          sb.append("\n");
          continue;
        }
        else {
          continue;
        }

        if (joinWithoutTrim) {
          sb.append(s);
        }
        else {
          // Trimming the end first lets the length comparison tell whether trailing whitespace was
          // present.
          String trailing = StringUtil.trimTrailing(s.toString());
          sb.append(StringUtil.trimLeading(trailing));
          if (s.length() != trailing.length()) sb.append(" ");
        }
      }
      if (!joinWithoutTrim) sb.append("\n");
    }
  }

  public static Map<String, Object> resultRowAsMap(Connection connection,
                                                   String query,
                                                   String... columnSelection) throws SQLException {
    // Only the first row is read. With columnSelection given as (source column, result key) pairs,
    // the row is narrowed to the selected keys, in pair order, and null values are dropped.
    // Example: ("OWNER","owner","NAME","name") gives {owner=..., name=...}. No rows gives an empty
    // map.
    Map<String, Object> result = Collections.emptyMap();
    Statement statement = connection.createStatement();
    ResultSet rs = statement.executeQuery(query);
    if (rs.next()) {
      result = JdbcUtil.resultSetRowToMapSafe(rs);
      if (columnSelection.length > 0 && !result.isEmpty()) {
        // Pairs require an even number of arguments.
        assert columnSelection.length % 2 == 0;
        LinkedHashMap<String, Object> map = ContainerUtil.newLinkedHashMap();
        for (int i = 0; i < columnSelection.length; i += 2) {
          Object o = result.get(columnSelection[i]);
          if (o != null) map.put(columnSelection[i + 1], o);
        }
        result = map;
      }
    }
    JdbcUtil.closeResultSetSafe(rs);
    JdbcUtil.closeStatementSafe(statement);
    return result;
  }

  @Nullable
  public static DbDataSource getForcedDataSource(PsiFile psiFile) {
    DbDataSource element;
    // Resolution order: an injected fragment defers to its top-level file, then a database element
    // file's own data source, then a console's data source, and finally the data source stored in
    // the PSI file's user data.
    VirtualFile virtualFile = psiFile.getVirtualFile();
    if (virtualFile instanceof VirtualFileWindow) {
      element = getForcedDataSource(InjectedLanguageManager.getInstance(psiFile.getProject()).getTopLevelFile(psiFile));
    }
    else if (virtualFile instanceof DatabaseElementVirtualFileImpl) {
      element = ((DatabaseElementVirtualFileImpl)virtualFile).findDataSource();
    }
    else if (DbConsoleRootType.isConsoleFile(virtualFile)) {
      element = DbConsoleRootType.getDataSource(psiFile.getProject(), virtualFile);
    }
    else {
      element = psiFile.getUserData(DatabaseDataKeys.DATA_SOURCE_KEY);
    }
    // A data source that is no longer valid is reported as null.
    return element != null ? element.isValid() ? element : null : null;
  }

  /**
   * Returns the data source forced for the file (unless ignored) or else the appropriate data sources,
   * keeping only those that can be connected to.
   */
  @NotNull
  public static JBIterable<DbDataSource> getDataSourcesForExec(@NotNull PsiFile file, boolean ignoreForced, boolean matchingOnly) {
    DbDataSource forced = ignoreForced ? null : getForcedDataSource(file);
    // A forced data source is used alone, so if it then fails the connect filter the result is
    // empty and no appropriate data sources are offered instead.
    JBIterable<DbDataSource> result = forced != null ? JBIterable.of(forced) : DbSqlUtil.getAppropriateDataSources(file, false, matchingOnly);
    return result.filter(CAN_CONNECT_TO);
  }

  public static DdlBuilder composeWhereCondition(@NotNull DdlBuilder builder,
                                                 @NotNull List<DataConsumer.Column> columns,
                                                 @NotNull List<Object> values,
                                                 @NotNull DatabaseDialect dialect,
                                                 @Nullable String tableAlias) {
    // Columns and values are paired by index, so values needs at least as many entries as columns;
    // LIKE is requested for columns whose class is java.lang.String.
    for (int i = 0; i < columns.size(); i++) {
      if (i > 0) builder.space().keyword("AND").space();
      DataConsumer.Column column = columns.get(i);
      boolean useLike = "java.lang.String".equals(column.clazz);
      composeWhereItem(builder, column.name, values.get(i), useLike, tableAlias, dialect);
    }
    return builder;
  }

  public static DdlBuilder composeWhereCondition(DdlBuilder builder,
                                                 Iterable<String> names,
                                                 Iterable<?> values,
                                                 String alias,
                                                 DatabaseDialect dialect) {
    // Iteration stops at the shorter of the two iterables; LIKE is always requested, but
    // composeWhereItem applies it only to String values.
    boolean first = true;
    Iterator<String> namesIt = names.iterator();
    Iterator<?> valuesIt = values.iterator();
    while (namesIt.hasNext() && valuesIt.hasNext()) {
      if (first) {
        first = false;
      }
      else {
        builder.space().keyword("AND").space();
      }
      composeWhereItem(builder, namesIt.next(), valuesIt.next(), true, alias, dialect);
    }
    return builder;
  }

  public static DdlBuilder composeWhereItem(@NotNull DdlBuilder builder,
                                            String columnName,
                                            Object value,
                                            boolean useLike,
                                            String alias,
                                            @NotNull DatabaseDialect dialect) {
    // Produces "[alias.]column IS NULL" for null, otherwise "= value" or, for strings outside
    // SQLite, "LIKE 'pattern'". Strings are single-quoted with inner quotes doubled; other values
    // are written with toString, unquoted. Example: 42 gives "col = 42".
    if (alias != null) {
      builder.alias(alias).symbol(".");
    }
    builder.identifier(columnName).space();
    if (value == null) {
      builder.keywords("IS", "NULL");
    }
    else {
      boolean isString = value instanceof String;
      // SQLite never uses LIKE here, and escapeSql leaves SQLite values unescaped, so the two stay
      // consistent.
      useLike = useLike && isString && !dialect.getFamilyId().isSqlite();
      if (useLike) {
        builder.keyword("LIKE");
      }
      else {
        builder.symbol("=");
      }
      // Wildcards are escaped only in the LIKE case. Example: "50%" becomes "50#%", giving "col
      // LIKE '50#%' ESCAPE '#'".
      String literal = isString ? escapeSql((String)value, useLike, dialect) : value.toString();
      builder.space().literal(isString ? "'" + literal.replace("'", "''") + "'" : literal);
      // The ESCAPE clause is added only when escaping actually inserted the escape character.
      if (useLike && literal.indexOf(ESCAPE_CHAR) > -1) {
        builder.space().keyword("ESCAPE").space().plain("'" + ESCAPE_CHAR + "'");
      }
    }
    return builder;
  }

  /**
   * Appends a condition like 'col1 = ? AND col2 IS NULL AND (col3 = ? OR (col3 IS NULL AND ? IS NULL))'
   *
   * @param columnNullability    nullability of parameters: true means null, false means not null, null means any value
   * @param tableNameAlias       used to resolve ambiguity
   * @return columns that are used as prepared statement parameters (in same order)
   */
  @NotNull
  public static List<DataConsumer.Column> composeWhereConditionWithParameters(@NotNull DdlBuilder builder,
                                                                              @NotNull List<DataConsumer.Column> keyColumns,
                                                                              @NotNull List<Boolean> columnNullability,
                                                                              @Nullable String tableNameAlias,
                                                                              @NotNull DatabaseDialect dialect) {
    // Columns are joined with AND. Each column appends 0, 1 or 2 placeholders, and the returned
    // list repeats the column once per placeholder, so binding index i takes the value of
    // parameters.get(i). columnNullability must be at least as long as keyColumns.
    List<DataConsumer.Column> parameters = ContainerUtil.newArrayList();
    boolean first = true;
    for (int i = 0; i < keyColumns.size(); i++) {
      if (first) {
        first = false;
      }
      else {
        builder.space().keyword("AND").space();
      }

      DataConsumer.Column column = keyColumns.get(i);
      Boolean nullability = columnNullability.get(i);
      int placeholdersAdded = composeWhereItemWithParameters(builder, column, nullability, tableNameAlias, dialect);
      for (int j = 0; j < placeholdersAdded; j++) {
        parameters.add(column);
      }
    }

    return parameters;
  }

  /**
   * Appends to the builder 'column = ?' (LIKE for strings) where ? placeholder is used for prepared statement,
   * 'column IS NULL' when nullability is true,
   * or '(column = ? OR (column IS NULL AND ? IS NULL))' when nullability is unknown
   *
   * @return number of parameters added
   */
  public static int composeWhereItemWithParameters(@NotNull DdlBuilder builder,
                                                   @NotNull DataConsumer.Column column,
                                                   @Nullable Boolean nullability,
                                                   @Nullable String tableNameAlias,
                                                   @NotNull DatabaseDialect dialect) {
    // Unknown nullability produces an OR group, which needs outer parentheses to bind correctly
    // against the surrounding ANDs.
    if (nullability == null) {
      builder.symbol("(");
    }
    // Columns marked by makeComputedColumn have their name written as plain text, with no alias
    // prefix or identifier quoting.
    if (isComputedColumn(column)) {
      builder.plain(column.name);
    } else {
      if (tableNameAlias != null) {
        builder.alias(tableNameAlias).symbol(".");
      }
      builder.identifier(column.name);
    }
    builder.space();

    // A column known to be null needs no parameter.
    if (nullability == Boolean.TRUE) {
      builder.keywords("IS", "NULL");
      return 0;
    }

    // With LIKE the bound value acts as a pattern and the ESCAPE '#' clause is always present, so
    // a value meant to match literally should be escaped through escapeSql
    // (setStatementParameter's needsEscaping).
    boolean useLike = !dialect.getFamilyId().isSqlite() && "java.lang.String".equals(column.clazz);
    if (useLike) {
      builder.keyword("LIKE");
    }
    else {
      builder.symbol("=");
    }
    builder.space().symbol("?");
    if (useLike) {
      builder.space().keyword("ESCAPE").space().plain("'" + ESCAPE_CHAR + "'");
    }
    // For unknown nullability a second placeholder lets a null value match a null column. Example:
    // "(t.c = ? OR (t.c IS NULL AND ? IS NULL))", with both placeholders bound to the same value.
    if (nullability == null) {
      builder.space().keyword("OR").space().symbol("(");
      if (tableNameAlias != null) {
        builder.alias(tableNameAlias).symbol(".");
      }
      builder.identifier(column.name).space().keywords("IS", "NULL", "AND").space().symbol("?").space().keywords("IS", "NULL");
      builder.symbol(")").symbol(")");
      return 2;
    }
    return 1;
  }

  /**
   * Shared by escapeSql and every ESCAPE clause built here; changing it changes both sides
   * together.
   */
  private static char ESCAPE_CHAR = '#';

  public static String escapeStr(String value) {
    // Null becomes an empty string and single quotes are doubled, e.g. "O'Brien" becomes
    // "O''Brien".
    return StringUtil.notNullize(value).replace("'", "''");
  }

  public static <T> T escapeSql(T value, boolean needsEscaping, @NotNull DatabaseDialect dialect) {
    // Only String values are changed, and only when escaping is requested and the family is not
    // SQLite.
    if (!needsEscaping) return value;
    DatabaseFamilyId familyId = dialect.getFamilyId();
    if (familyId.isSqlite()) return value;
    if (!(value instanceof String)) return value;

    String s = (String)value;
    // Escapes LIKE wildcards and the escape character itself, plus the backslash for the MySQL
    // family, by prefixing each with '#'. Example: "a_b%" becomes "a#_b#%", and a literal "#"
    // becomes "##".
    String[] unescapedChars =
      familyId.isMysql() ? new String[]{"%", "_", "\\", String.valueOf(ESCAPE_CHAR)} : new String[]{"%", "_", String.valueOf(ESCAPE_CHAR)};
    String[] escapedChars = ContainerUtil.map2Array(unescapedChars, String.class, new Function<String, String>() {
      @Override
      public String fun(String s) {
        return ESCAPE_CHAR + s;
      }
    });
    //noinspection unchecked
    return (T)StringUtil.replace(s, unescapedChars, escapedChars);
  }

  /**
   * Marker stored in a column's table field; isComputedColumn compares by reference, so only
   * columns carrying this exact constant, as set by makeComputedColumn, are recognized.
   */
  private static final String COMPUTED_COLUMN = "COMPUTED_COLUMN";

  public static boolean isComputedColumn(DataConsumer.Column column) {
    //noinspection StringEquality
    return COMPUTED_COLUMN == column.table;
  }

  public static DataConsumer.Column makeComputedColumn(DataConsumer.Column column) {
    // Copies number, name, type, type name and class, passes -1 for the two numeric arguments, and
    // sets the last three string fields to the computed-column marker.
    return new DataConsumer.Column(column.columnNum, column.name, column.type, column.typeName, column.clazz, -1, -1,
                                      COMPUTED_COLUMN, COMPUTED_COLUMN, COMPUTED_COLUMN);
  }

  public static boolean isSqlFileType(FileType fileType) {
    // A language file type whose default extension is "sql" counts as an SQL file type.
    return fileType instanceof LanguageFileType && "sql".equals(fileType.getDefaultExtension());
  }

  @NotNull
  public static SqlLanguageDialect getSqlDialect(@NotNull DatabaseDialect dialect) {

    // Matches the registered SQL dialect whose database dialect is this exact instance; no match
    // raises AssertionError.
    for (SqlLanguageDialect language : SqlDialectsUtil.getSqlDialects()) {
      if (language.getDatabaseDialect() == dialect) return language;
    }

    throw new AssertionError("SQL dialect not found for: " + dialect.getDisplayName());
  }

  @NotNull
  public static SqlLanguageDialect getSqlDialect(@NotNull Project project, @Nullable DatabaseSystem dataSource) {
    // A DbElement is unwrapped to its delegate. An explicit default dialect id on a local data
    // source wins when it resolves to an SQL dialect; otherwise the dialect comes from the
    // connection config, and a null data source falls back to the project default.
    DatabaseSystem delegateInfo = dataSource instanceof DbElement ? (DatabaseSystem)((DbElement)dataSource).getDelegate() : dataSource;

    if (delegateInfo instanceof LocalDataSource) {
      String defaultDialect = ((LocalDataSource)delegateInfo).getDefaultDialect();
      Language result = StringUtil.isEmpty(defaultDialect) ? null : Language.findLanguageByID(defaultDialect);
      if (result instanceof SqlLanguageDialect) return (SqlLanguageDialect)result;
    }
    if (delegateInfo instanceof RawConnectionConfig) {
      return DbSqlUtil.getSqlDialect(project, (RawConnectionConfig)delegateInfo);
    }
    return SqlPsiFacade.getInstance(project).getDefaultDialect();
  }

  /**
   * Writes the value if the file supports attributes.
   * Returns false if the value is unchanged or writing fails.
   */
  public static boolean writeVFSAttributeSafe(@NotNull VirtualFile file, @NotNull FileAttribute attribute, @Nullable String value) {
    // Only files with a VFS id can store attributes; others report false without writing.
    if(!(file instanceof VirtualFileWithId)) return false;

    try {
      return writeVFSAttribute(file, attribute, value);
    }
    catch (IOException ex) {
      // Write failures are logged and reported as false instead of thrown.
      DataSourceUiUtil.LOG.warn(ex);
    }

    return false;
  }

  /**
   * Reads the String value
   *
   * @return the string
   */
  @Nullable
  public static String readVFSAttributeSafe(@NotNull VirtualFile file, @NotNull FileAttribute attribute) {
    // Files without an id and read failures both give null.
    if(!(file instanceof VirtualFileWithId)) return null;

    try {
      return readVFSAttribute(file, attribute);
    }
    catch (IOException ex) {
      return null;
    }
  }

  /**
   * Writes the String value as an enumerated id unless it equals the stored one
   * Returns true if value is changed, returns false otherwise
   */
  public static boolean writeVFSAttribute(@NotNull VirtualFile fileOrDir, @NotNull FileAttribute attribute, @Nullable String value)
    throws IOException {
    // The stored value is read first so an unchanged value is not rewritten. Null is stored as the
    // id of the empty string and read back as null.
    String oldValue = readVFSAttribute(fileOrDir, attribute);
    if (Comparing.equal(oldValue, value)) return false;

    DataOutputStream oStream = attribute.writeAttribute(fileOrDir);
    DataInputOutputUtil.writeINT(oStream, myDialectAndDataSourcesEnumerator.getId(StringUtil.notNullize(value)));
    oStream.close();
    return true;
  }

  /**
   * Maps strings to int ids persisted with the VFS, so each attribute stores a single int and the
   * same string always reuses its id.
   */
  private final static VfsDependentEnum<String> myDialectAndDataSourcesEnumerator = new VfsDependentEnum<String>(
    "sql_dialects_and_data_sources", EnumeratorStringDescriptor.INSTANCE, 1);

  /**
   * Reads the String value from source
   *
   * @return the string
   */
  @Nullable
  public static String readVFSAttribute(VirtualFile fileOrDir, FileAttribute attribute) throws IOException {
    // A missing attribute stream means nothing was ever written, so null is returned.
    DataInputStream iStream = attribute.readAttribute(fileOrDir);
    if (iStream != null) {
      try {
        return StringUtil.nullize(myDialectAndDataSourcesEnumerator.getById(DataInputOutputUtil.readINT(iStream)));
      }
      finally {
        iStream.close();
      }
    }
    return null;
  }

  /**
   * Checks driver supports remote connections.
   */
  public static boolean isRemoteConnectionSupported(@NotNull DatabaseDriver driver) {
    // Remote connections are supported when the driver lists the REMOTE location type.
    return driver.getSupportedLocations().contains(StatelessJdbcUrlParser.LocationType.REMOTE);
  }

  /**
   * Checks driver supports remote connections.
   */
  public static boolean isRemoteConnectionSupported(@NotNull LocalDataSource dataSource) {
    // A data source without a driver is treated as not supporting remote connections.
    return dataSource.getDatabaseDriver() != null && isRemoteConnectionSupported(dataSource.getDatabaseDriver());
  }

  public static boolean isAuthRequired(@NotNull LocalDataSource info) {
    return info.isAuthRequired();
  }

  public static void initLanguageComboBox(JComboBox comboBox, boolean allowNull) {
    // An optional leading null entry, rendered as "<default>", is followed by the top-level SQL
    // dialects. SQL dialects show their database dialect's icon, other languages their file type's
    // icon, and the box is not editable.
    ArrayList<Language> langs = new ArrayList<Language>();
    if (allowNull) {
      langs.add(null);
    }
    langs.addAll(SqlDialectsUtil.getTopLevelSqlDialects());
    comboBox.setModel(new CollectionComboBoxModel(langs));
    comboBox.setEditable(false);
    comboBox.setRenderer(new ListCellRendererWrapper<Language>() {
      @Override
      public void customize(JList list, Language language, int index, boolean selected, boolean hasFocus) {
        if (language == null) {
          setText("<default>");
          setIcon(null);
        }
        else {
          if (language instanceof SqlLanguageDialect) {
            setIcon(((SqlLanguageDialect)language).getDatabaseDialect().getIcon());
          }
          else {
            FileType fileType = language.getAssociatedFileType();
            setIcon(fileType == null ? null : fileType.getIcon());
          }
          setText(language.getDisplayName());
        }
      }
    });
  }

  @Nullable
  public static DatabaseDriver guessDatabaseDriver(@NotNull RawConnectionConfig info) {
    // Candidates share the config's driver class, where null matches null. None gives null and a
    // single candidate is returned directly; with several, the first whose URL pattern matches
    // wins, otherwise the first candidate.
    Collection<? extends DatabaseDriver> allDrivers = DatabaseDriverManager.getInstance().getDrivers();
    List<DatabaseDriver> matchedDrivers = ContainerUtil.newSmartList();
    for (DatabaseDriver driver : allDrivers) {
      if (Comparing.equal(info.getDriverClass(), driver.getDriverClass())) {
        matchedDrivers.add(driver);
      }
    }
    if (matchedDrivers.isEmpty()) return null;
    if (matchedDrivers.size() == 1) return matchedDrivers.get(0);
    for (DatabaseDriver driver : matchedDrivers) {
      if (driver.matchesUrl(info.getUrl())) {
        return driver;
      }
    }
    return matchedDrivers.get(0);
  }

  @NotNull
  public static LocalDataSource getLocalDataSource(@Nullable DatabaseSystem info) {
    // DbElement wrappers are unwrapped recursively until a LocalDataSource is reached; anything
    // else, including null, raises AssertionError carrying the value.
    if (info instanceof LocalDataSource) return (LocalDataSource)info;
    if (info instanceof DbElement) return getLocalDataSource((DatabaseSystem)((DbElement)info).getDelegate());
    throw new AssertionError(info);
  }

  public static void setActionCallbackDone(@Nullable final AsyncPromise<Void> callback, final boolean done, @Nullable final String reason) {
    // A null callback is ignored. The promise is completed via DbUIUtil.invokeLaterIfNeeded;
    // failures get the given reason, or "not done" when it is blank.
    if (callback == null) return;
    DbUIUtil.invokeLaterIfNeeded(new Runnable() {
      @Override
      public void run() {
        if (done) callback.setResult(null);
        else callback.setError(StringUtil.isEmptyOrSpaces(reason) ? "not done" : reason);
      }
    });
  }

  public static void setActionCallbackDone(@Nullable final AsyncPromise<Void> callback, final boolean done) {
    // Without a reason, a failure is reported as "not done".
    setActionCallbackDone(callback, done, null);
  }

  @NotNull
  public static EnumSet<ReservedCellValue> getSpecialValues(@Nullable DasColumn databaseColumn) {
    // An unknown column may only take NULL. Otherwise GENERATED is offered for auto-valued
    // columns, NULL for nullable ones and DEFAULT when a default exists, e.g. a nullable column
    // with a default gives {NULL, DEFAULT}.
    if (databaseColumn == null) return EnumSet.of(ReservedCellValue.NULL);

    EnumSet<ReservedCellValue> result = EnumSet.noneOf(ReservedCellValue.class);
    if (DasUtil.isAutoVal(databaseColumn)) result.add(ReservedCellValue.GENERATED);
    if (!databaseColumn.isNotNull()) result.add(ReservedCellValue.NULL);
    if (databaseColumn.getDefault() != null) result.add(ReservedCellValue.DEFAULT);
    return result;
  }

  @NotNull
  public static DasModel getModelNoCancel(@NotNull DbDataSource source) {
    // Retries up to three times on cancellation; after three cancelled attempts the loading
    // placeholder model is returned instead of propagating the cancellation.
    for (int i = 0; i < 3; i++) {
      try {
        return source.getModel();
      }
      catch (ProcessCanceledException ignored) {
      }
    }
    return DasUtil.loadingModel();
  }

  /**
   * Cached condition that remembers 'default' DB imports/namespaces i.e. such elements that ref names can resolve to
   */
  @NotNull
  public static Condition<DasObject> getResolveUnqualifiedCondition(@NotNull final DbDataSource dataSource) {
    CachedValuesManager manager = CachedValuesManager.getManager(dataSource.getProject());
    // The set is cached on the data source and recomputed when the DbPsiFacade dependency changes;
    // the returned condition tests membership in that set.
    Set<DasObject> elements = manager.getCachedValue((UserDataHolder)dataSource, new CachedValueProvider<Set<DasObject>>() {
      @Nullable
      @Override
      public Result<Set<DasObject>> compute() {
        return Result.create(calcDefaultImports(dataSource), DbPsiFacade.getInstance(dataSource.getProject()));
      }
    });
    return Conditions.oneOf(elements);
  }

  @NotNull
  private static Set<DasObject> calcDefaultImports(@NotNull final DbDataSource dataSource) {
    Object d = dataSource.getDelegate();
    // For an SQL data source with a parent, the parent's delegate supplies the default-schema
    // pattern when it is a DatabaseSystem.
    DbDataSource parentDataSource = d instanceof SqlDataSource ? ((SqlDataSource)d).getParentDataSource() : null;
    Object parentDelegate = parentDataSource != null ? parentDataSource.getDelegate() : null;
    Object delegate = parentDelegate instanceof DatabaseSystem ? (DatabaseSystem)parentDelegate : d;
    Pattern pattern = delegate instanceof LocalDataSource ? DataSourceUiUtil.getDefaultSchemasPattern((LocalDataSource)delegate) : null;

    Set<DasObject> set = ContainerUtil.newHashSet();
    JBIterable<DasObject> objects = dataSource.getModel().traverser().expandAndFilter(DasUtil.byClass(DasNamespace.class)).traverse();
    // Without a pattern every namespace object in the model counts as a default import.
    if (pattern == null) {
      return objects.addAllTo(set);
    }
    else {
      for (DasObject o : objects) {
        String name = QNameUtil.getQualifiedName(o);
        // A namespace matches when its qualified name, or that name with a leading or trailing
        // ".", matches the pattern; e.g. a pattern matching "db." accepts the name "db" through
        // the trailing-dot form.
        if (pattern.matcher(name).matches() ||
            pattern.matcher("." + name).matches() ||
            pattern.matcher(name + ".").matches()) {
          // For each matching namespace, all objects from DasUtil.dasParents are added to the set.
          DasUtil.dasParents(o).addAllTo(set);
        }
      }
    }
    return set;
  }
}
