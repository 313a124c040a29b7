/*
 * Turns a selection of database elements into an ordered list of SQL drop statements for one data
 * source. The constructor sorts the elements into per-kind sets, and anything whose parent is a
 * package goes into a per-package group instead. generateQueries then emits statements in a fixed
 * order: selected keys and foreign keys, table, view and sequence drops in the order
 * DeleteTableHelper computes, column and index drops, rewritten package definitions, and last the
 * routine drops. Package members are removed from the package source text: it is parsed, the
 * ranges of matching declarations are cut out, and the remaining text is emitted as one statement.
 * Problems that don't stop generation are added as strings to the caller's messages list.
 */
package com.intellij.database.view;

import com.google.common.collect.Iterables;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PsiObject;
import com.intellij.database.psi.DbColumn;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbForeignKey;
import com.intellij.database.psi.DbIndex;
import com.intellij.database.psi.DbPackage;
import com.intellij.database.psi.DbRoutine;
import com.intellij.database.psi.DbTable;
import com.intellij.database.psi.DbTableKey;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.QNameUtil;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.Trinity;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.script.SqlReader;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.Convertor;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.text.TextRanges;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DeleteQueryGenerator {
  private final DbDataSource myDataSource;
  private final Set<DbTable> myTables = ContainerUtil.newLinkedHashSet();
  private final Set<DbRoutine> myProcedures = ContainerUtil.newLinkedHashSet();
  /**
   * Package members are grouped by package, because they are removed by rewriting the package text
   * rather than by separate drop statements.
   */
  private final MultiMap<DbPackage, DbElement> myPackageContent = MultiMap.createLinkedSet();
  private final Set<DbColumn> myColumns = ContainerUtil.newLinkedHashSet();
  private final Set<DbIndex> myIndices = ContainerUtil.newLinkedHashSet();
  private final Set<DbTableKey> myKeys = ContainerUtil.newLinkedHashSet();
  private final Set<DbForeignKey> myForeignKeys = ContainerUtil.newLinkedHashSet();

  /**
   * The package check comes first, so a table or routine inside a package never lands in myTables
   * or myProcedures; elements that match none of the branches are ignored.
   */
  public DeleteQueryGenerator(DbDataSource dataSource, Collection<DbElement> elements) {
    myDataSource = dataSource;
    for (DbElement e : elements) {
      if (e.getDbParent() instanceof DbPackage) {
        myPackageContent.putValue((DbPackage)e.getDbParent(), e);
      }
      else if (e instanceof DbTable) {
        myTables.add((DbTable)e);
      }
      else if (e instanceof DbRoutine) {
        myProcedures.add((DbRoutine)e);
      }
      else if (e instanceof DbColumn) {
        myColumns.add((DbColumn)e);
      }
      else if (e instanceof DbIndex) {
        myIndices.add((DbIndex)e);
      }
      else if (e instanceof DbTableKey) {
        myKeys.add((DbTableKey)e);
      }
      else if (e instanceof DbForeignKey) {
        myForeignKeys.add((DbForeignKey)e);
      }
    }
  }


  /**
   * Builds all statements in execution order. If the deletion order can't be computed, it shows a
   * notification and returns an empty list. Only package processing appends to messages.
   */
  public List<String> generateQueries(@NotNull List<String> messages) {
    List<String> result = ContainerUtil.newArrayList();
    Project project = myDataSource.getProject();
    DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(myDataSource);
    List<DasTable> tablesDeletionOrder;
    try {
      // Tables whose delegate isn't a DasTable are mapped to null here; the last argument tells
      // the helper whether the dialect can drop foreign keys.
      tablesDeletionOrder = DeleteTableHelper.getDeletionOrder(((DatabaseSystem)myDataSource.getDelegate()).getModel(),
                                                               ContainerUtil.map(myTables, new Function<DbTable, DasTable>() {
                                                                 @Override
                                                                 @Nullable
                                                                 public DasTable fun(@NotNull DbTable element) {
                                                                   Object delegate = element.getDelegate();
                                                                   return delegate instanceof DasTable ? (DasTable)delegate : null;
                                                                 }
                                                               }), dialect.supportsDropForeignKey());
    }
    catch (UnsupportedOperationException e) {
      DataSourceUiUtil.showNotification(project, "Deletion for dataSource " + myDataSource.getName() + " failed", e.getMessage(), true);
      return Collections.emptyList();
    }
    // List.remove(Object) takes out only the first null entry, such as one produced by the mapping
    // above.
    tablesDeletionOrder.remove(null);

    // Two builders keep key drops apart from object drops, so every key statement lands in the
    // result before any table, view or sequence drop, whatever order the tables are processed in.
    DdlBuilder builder = DatabaseDialogsHelper.createDdlBuilder(myDataSource, false);
    DdlBuilder keyBuilder = DatabaseDialogsHelper.createDdlBuilder(myDataSource, false);
    // A selected foreign key is dropped only when its table is not being dropped as well, since
    // dropping the table removes it; keys with fake names, as QNameUtil judges them, are skipped.
    for (DbForeignKey key : myForeignKeys) {
      DbTable table = key.getTable();
      if (!myTables.contains(table) && !QNameUtil.isFakeName(key.getName()) && dialect.supportsDropForeignKey()) {
        dialect.sqlDropForeignKey(keyBuilder, table, key, key.getName()).newStatement();
      }
    }

    // Primary keys and other keys use different dialect calls, but both need
    // supportsDropConstraint; without it the key produces no statement.
    for (DbTableKey key : myKeys) {
      DbTable table = key.getTable();
      if (!myTables.contains(table) && !QNameUtil.isFakeName(key.getName())) {
        if (key.isPrimary() && dialect.supportsDropConstraint()) {
          dialect.sqlDropPrimaryKey(keyBuilder, key).newStatement();
        }
        else if (!key.isPrimary() && dialect.supportsDropConstraint()) {
          dialect.sqlDropConstraint(keyBuilder, table, key, key.getName()).newStatement();
        }
      }
    }

    // A table's own foreign keys go into keyBuilder, ahead of every table drop, but only when more
    // than one table is selected; with a single table only the table drop is emitted. Other kinds,
    // or kinds the dialect can't drop, produce nothing.
    for (DasTable table : tablesDeletionOrder) {
      ObjectKind kind = table.getKind();
      if (kind == ObjectKind.TABLE) {
        for (DasForeignKey keyInfo : DasUtil.getForeignKeys(table)) {
          if (dialect.supportsDropForeignKey() && myTables.size() > 1 && !QNameUtil.isFakeName(keyInfo.getName())) {
            dialect.sqlDropForeignKey(keyBuilder, table, keyInfo, keyInfo.getName()).newStatement();
          }
        }
        dialect.sqlDropTable(builder, table, false, false, myDataSource.getModel()).newStatement();
      }
      else if (kind == ObjectKind.VIEW && dialect.supportsDropView()) {
        dialect.sqlDropView(builder, table, false).newStatement();
      }
      else if (kind == ObjectKind.SEQUENCE && dialect.supportsDropSequence()) {
        dialect.sqlDropSequence(builder, table, false).newStatement();
      }
    }
    // The set of tables being dropped is passed on, so selected indices and columns of those
    // tables don't get drops of their own.
    result.addAll(keyBuilder.getStatements());
    result.addAll(builder.getStatements());
    result.addAll(generateDropColumnsAndIndexQueries(dialect, new LinkedHashSet<DasTable>(tablesDeletionOrder)).getStatements());

    // Each package yields at most one statement: its definition with the selected members cut out,
    // or nothing if loading the definition fails.
    for (Map.Entry<DbPackage, Collection<DbElement>> entry : myPackageContent.entrySet()) {
      result.addAll(generateDropContentFromPackages(entry.getKey(), entry.getValue(), messages).getStatements());
    }

    // Routines outside packages are dropped last, one statement each, and only if the dialect
    // supports dropping procedures.
    DdlBuilder procedureBuilder = DatabaseDialogsHelper.createDdlBuilder(myDataSource, false);
      if (dialect.supportsDropProcedure()) {
        for (DbRoutine p : myProcedures) {
          dialect.sqlDropProcedure(procedureBuilder, p).newStatement();
        }
      }
      result.addAll(procedureBuilder.getStatements());
    return result;
  }

  /**
   * Loads the package source, parses it read-only, cuts out each selected member found in it and
   * adds the remaining text as one plain statement. Any exception along the way adds a message and
   * leaves the builder without that statement.
   */
  @NotNull
  private DdlBuilder generateDropContentFromPackages(DbPackage pkg, Collection<DbElement> content, @NotNull List<String> msgs) {
    DdlBuilder builder = DatabaseDialogsHelper.createDdlBuilder(myDataSource, false);
    try {
      StringBuilder pkgDef = new StringBuilder();
      DatabaseEditorHelper.loadDefinition(pkg, pkgDef);
      SqlReader reader = SqlPsiFacade.getInstance(pkg.getProject()).createSqlReader();
      SqlLanguageDialect dialect = DbImplUtil.getSqlDialect(pkg.getProject(), pkg.getDataSource());
      SqlFile psi = reader.getReadOnlyPsi(dialect, pkgDef);
      // The traversal doesn't descend into statements, so it visits only the top-level statements
      // of the package source, and of those only the ones that are database objects.
      JBIterable<SqlStatement> packages = SyntaxTraverser.psiTraverser().withRoot(psi)
        .expand(Conditions.not(Conditions.instanceOf(SqlStatement.class))).filter(SqlStatement.class)
        .filter(Conditions.instanceOf(DasObject.class));

      // collapse ranges to single one to preserve white spaces
      TextRanges dropRanges = new TextRanges();
      // Ranges from all visited statements are merged in dropRanges, so adjacent or overlapping
      // cuts become one.
      for (SqlStatement pkgPartDef : packages) {
        findContentRanges(dialect, pkgPartDef, content, dropRanges, msgs, pkgDef);
      }

      // Ranges are removed from last to first, so each deletion leaves the offsets of the ranges
      // still waiting to be removed unchanged.
      for (TextRange range : JBIterable.once(dropRanges.revIterator())) {
        pkgDef.replace(range.getStartOffset(), range.getEndOffset(), "");
      }

      // After trimming, at most one trailing semicolon is stripped.
      String res = pkgDef.toString().trim();
      if (res.endsWith(";")) res = res.substring(0, res.length() - 1);
      builder.plain(res);
    }
    catch (Exception e) {
      msgs.add("Failed to load definition of package `" + pkg.getName() + "`");
    }
    return builder;
  }

  /**
   * For each group of same-named members of one kind, finds their declarations under defRoot and
   * adds the widened text range of each to ranges. When fewer declarations are found than members
   * were selected, a message is added and only the found ones are cut.
   */
  private static void findContentRanges(@NotNull SqlLanguageDialect sqlDialect,
                                        @NotNull SqlStatement defRoot,
                                        @NotNull Collection<DbElement> content,
                                        @NotNull TextRanges ranges,
                                        @NotNull List<String> msgs,
                                        @NotNull CharSequence text) {
    List<List<DbElement>> partition = partitionByNameAndKind(content, sqlDialect.getDatabaseDialect());
    for (List<DbElement> homonyms : partition) {
      Set<PsiObject> found = filterOverloads(findObjectsByNameAndKind(defRoot, homonyms.get(0)), homonyms);
      if (found.size() < homonyms.size()) {
        if (found.isEmpty()) {
          msgs.add("Failed to find `" + homonyms.get(0).getName() + "` definition in package. Not removed.");
        }
        else {
          msgs.add("Failed to find some `" + homonyms.get(0).getName() + "` definitions in package. Not all removed.");
        }
      }
      for (PsiObject object : found) {
        ranges.union(expandedRange(sqlDialect, object, text));
      }
    }
  }

  /**
   * Returns the declarations to remove, or an empty set when they can't be matched to the
   * selection. Equal counts are accepted as they are. For routines with differing counts the
   * signature decides; for any other kind a mismatch gives up.
   */
  @NotNull
  private static Set<PsiObject> filterOverloads(@NotNull Set<PsiObject> found, @NotNull List<DbElement> homonyms) {
    if (homonyms.size() == found.size()) return found;
    if (homonyms.get(0).getKind() == ObjectKind.ROUTINE) {
      return filterRoutineOverloads(found, homonyms);
    }
    else {
      return Collections.emptySet();                        // can't find which overloaded object to remove
    }
  }

  /**
   * Keeps the declarations whose coarse signature (routine kind, whether there is a return
   * argument, number of arguments) matches one of the selected homonyms. Example: selected p(x)
   * and p(x, y), declarations p(), p(x) and p(x, y); the one- and two-argument signatures match,
   * so two declarations remain. That equals the group size, so both are returned. Any other count
   * returns nothing.
   */
  @NotNull
  private static Set<PsiObject> filterRoutineOverloads(@NotNull Set<PsiObject> found, @NotNull List<DbElement> homonyms) {
    Set<Trinity<DasRoutine.Kind, Boolean, Integer>> sigs = ContainerUtil.newHashSet();
    for (DbElement homonym : homonyms) {
      sigs.add(getSig(homonym));
    }
    Set<PsiObject> res = ContainerUtil.newHashSet();
    for (PsiObject object : found) {
      if (sigs.contains(getSig(object))) res.add(object);
    }
    if (res.size() == homonyms.size()) return res;
    return Collections.emptySet();                        // overloads can't be told apart by signature
  }

  /**
   * The cast is unchecked, so this must be called only on routine-kind objects; the declarations
   * share the homonyms' kind through areEqual.
   */
  @NotNull
  private static Trinity<DasRoutine.Kind, Boolean, Integer> getSig(DasObject object) {
    DasRoutine routine = (DasRoutine)object;
    return Trinity.create(routine.getRoutineKind(), routine.getReturnArgument() != null, JBIterable.from(routine.getArguments()).size());
  }


  /**
   * Partitions elements in several lists with respect to names and kinds. Elements in the same list are those that cannot be
   * distinguished during psi->dbelement conversion.
   */

  private static List<List<DbElement>> partitionByNameAndKind(@NotNull Collection<DbElement> content, @NotNull CasingProvider provider) {
    // There is one casing-aware name map per kind, and case sensitivity is looked up once per kind
    // from the first element of that kind and its parent. Example: with case-insensitive routines,
    // a selected Foo and FOO fall into one list; new lists are appended to res in first-seen
    // order.
    List<List<DbElement>> res = ContainerUtil.newArrayList();
    Map<ObjectKind, Map<String, List<DbElement>>> partition = ContainerUtil.newHashMap();
    for (DbElement element : content) {
      Map<String, List<DbElement>> byName = partition.get(element.getKind());
      if (byName == null) {
        boolean sensitive = DasUtil.isCaseSensitive(provider.getCasing(element.getKind(), element.getDbParent()));
        partition.put(element.getKind(), byName = DasUtil.newCasingAwareMap(sensitive));
      }
      List<DbElement> homonyms = byName.get(element.getName());
      if (homonyms == null) {
        byName.put(element.getName(), homonyms = ContainerUtil.newSmartList());
        res.add(homonyms);
      }
      homonyms.add(element);
    }
    return res;
  }

  /**
   * Collects PsiObjects under root with the element's kind and a name that is equal under the
   * dialect's casing. Nested statements are visited but not entered, so declarations inside them
   * are not reached.
   */
  @NotNull
  private static Set<PsiObject> findObjectsByNameAndKind(@NotNull SqlStatement root, @NotNull DbElement element) {
    JBIterable<PsiObject> objects = SyntaxTraverser.psiTraverser()
      .withRoot(root).expand(Conditions.or(Conditions.is(root), Conditions.not(Conditions.instanceOf(SqlStatement.class)))).filter(PsiObject.class);
    DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(element);
    Casing casing = dialect.getCasing(element.getKind(), element.getDbParent());
    Set<PsiObject> res = ContainerUtil.newHashSet();
    for (PsiObject object : objects) {
      if (areEqual(object, element, casing)) res.add(object);
    }
    return res;
  }

  /**
   * Widens a declaration's range so that cutting it leaves no gap behind. Going forward, it takes
   * whitespace up to the first newline, or a following statement separator; going backward, it
   * takes the indentation spaces.
   */
  @NotNull
  private static TextRange expandedRange(@NotNull SqlLanguageDialect dialect, @NotNull PsiElement start, @NotNull CharSequence text) {
    TokenSet ws = LanguageParserDefinitions.INSTANCE.forLanguage(dialect).getWhitespaceTokens();
    TokenSet sep = dialect.getStatementSeparators();
    PsiElement end = start;
    boolean lineEnd = false;
    PsiElement tmp;
    // The loop stops at the first non-whitespace leaf, which it takes only if it is a separator,
    // or at the first whitespace leaf containing a newline. It takes that leaf and records that
    // the line end is already covered.
    do {
      tmp = PsiTreeUtil.nextLeaf(end);
      if (tmp == null) break;
      IElementType type = tmp.getNode() == null ? null : tmp.getNode().getElementType();
      if (!ws.contains(type)) {
        if (sep.contains(type)) {
          end = tmp;
        }
        break;
      }
      end = tmp;
      if (tmp.getText().contains("\n")) {
        lineEnd = true;
        break;
      }
    }
    while (true);

    // Walks back over spaces from the character before the start. Example: start offset 10, spaces
    // at 7 to 9 and a newline at 6 give ls = 7, so the indentation is removed as well.
    int ls = start.getTextRange().getStartOffset() - 1;
    while (ls > 0 && text.charAt(ls) == ' ') {
      ls--;                                     // take spaces until line start
    }
    ls++;

    // When no newline was consumed, the character right after end is skipped, then any spaces and
    // at most one newline, so the rest of the line goes too.
    int le = end.getTextRange().getEndOffset();
    if (!lineEnd) {
      le++;
      while (le < text.length() && text.charAt(le) == ' ') {
        le++;
      }
      if (le < text.length() && text.charAt(le) == '\n') {
        le++;
      }
    }
    return TextRange.create(ls, le);
  }

  /**
   * Compares only kind and name under the given casing; overloads are told apart later by
   * filterOverloads.
   */
  private static boolean areEqual(@NotNull DasObject a, @NotNull DasObject b, @NotNull Casing casing) {
    if (a.getKind() != b.getKind()) return false;
    if (!DasUtil.nameEqual(a, b.getName(), casing)) return false;
    return true;
  }

  private static boolean areRoutinesEqual(@Nullable DasRoutine a, @Nullable DasRoutine b) {
    if (a == null || b == null) return false;
    if (a.getRoutineKind() != b.getRoutineKind()) return false;
    if (!areArgumentsEqual(a.getReturnArgument(), b.getReturnArgument())) return false;

    Iterator<? extends DasArgument> ait = a.getArguments().iterator();
    Iterator<? extends DasArgument> bit = b.getArguments().iterator();
    while (true) {
      boolean aOk = ait.hasNext();
      boolean bOk = bit.hasNext();
      if (!aOk || !bOk) {
        return aOk == bOk;
      }
      if (!areArgumentsEqual(ait.next(), bit.next())) return false;
    }
  }

  private static boolean areArgumentsEqual(@Nullable DasArgument a, @Nullable DasArgument b) {
    if (a == null || b == null) return a == b;
    if (a.getArgumentDirection() != b.getArgumentDirection()) return false;
    if (!Comparing.equal(a.getDataType().getSpecification(), b.getDataType().getSpecification())) return false;
    return true;
  }

  /**
   * Returns an empty builder when no columns or indices are selected. Selected indices are dropped
   * first; then, for each table, foreign keys and indices built only on removed columns, and then
   * the columns or the whole table.
   */
  private DdlBuilder generateDropColumnsAndIndexQueries(DatabaseDialectEx dialect, Set<DasTable> alreadyDroppedTables) {
    DdlBuilder builder = DatabaseDialogsHelper.createDdlBuilder(myDataSource, false);
    if (myColumns.isEmpty() && myIndices.isEmpty()) return builder;

    if (dialect.supportsDropIndex()) {
      // Selected indices with fake names, or on a table already being dropped, are skipped; the
      // index parent is cast to DbTable without a check.
      for (DbIndex index : myIndices) {
        String indexName = index.getName();
        if (QNameUtil.isFakeName(indexName)) continue;

        DbTable table = (DbTable)index.getParent();
        if (!alreadyDroppedTables.contains(table.getDelegate())) {
          dialect.sqlDropIndex(builder, ((DasTable)table.getDelegate()), index, indexName, true).newStatement();
        }
      }
    }

    // Groups the selected columns by parent table, so each table is handled once.
    Map<DbTable, Set<DbColumn>> classify = ContainerUtil.classify(myColumns.iterator(), new Convertor<DbColumn, DbTable>() {
      @Override
      public DbTable convert(DbColumn o) {
        return o.getDbParent();
      }
    });
    for (Map.Entry<DbTable, Set<DbColumn>> entry : classify.entrySet()) {
      DbTable table = entry.getKey();
      Set<DbColumn> columns = entry.getValue();
      // Case-insensitive sets let column names match even when their case differs between the
      // selection and the key or index definitions.
      Set<String> columnNames = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
      for (DbElement c : columns) {
        columnNames.add(c.getName());
      }

      // A foreign key is dropped when all of its columns are being removed and it is not among the
      // selected foreign keys, which generateQueries handles. Example: removing a and B drops a
      // key on (A, b) but not one on (a, c).
      if (dialect.supportsDropForeignKey()) {
        for (DasForeignKey key : DasUtil.getForeignKeys(table)) {
          Set<String> fkCols = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
          Iterables.addAll(fkCols, key.getColumnsRef().names());
          if (columnNames.containsAll(fkCols)  && !myForeignKeys.contains(key)) {
            dialect.sqlDropForeignKey(builder, table, key, key.getName()).newStatement();
          }
        }
      }

      // droppedIndices stops the same index from being emitted twice for this table; selected
      // indices were already handled above.
      Set<DasIndex> droppedIndices = ContainerUtil.newLinkedHashSet();
      if (dialect.supportsDropIndex()) {
        for (DasIndex index : DasUtil.getIndices(table)) {
          Set<String> indexCols = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
          Iterables.addAll(indexCols, index.getColumnsRef().names());
          if (columnNames.containsAll(indexCols) && !droppedIndices.contains(index) && !myIndices.contains(index)) {
            dialect.sqlDropIndex(builder, table, index, index.getName(), false).newStatement();
            droppedIndices.add(index);
          }
        }
      }
      // When every column of the table is selected and the dialect can't keep a table with no
      // columns, the table itself is dropped. Example: a three-column table with all three
      // selected gives one DROP TABLE instead of three column drops. Columns whose delegate isn't
      // a DasColumn are skipped.
      if (!alreadyDroppedTables.contains(table.getDelegate())) {
        if (Iterables.size(DasUtil.getColumns(table)) == columns.size() && !dialect.supportsEmptyTables()) {
          dialect.sqlDropTable(builder, (DasTable)table.getDelegate(), false, false, myDataSource.getModel()).newStatement();
        }
        else if (dialect.supportsDropColumn()) {
          for (DbElement column : columns) {
            if (!(column.getDelegate() instanceof DasColumn)) continue;
            dialect.sqlDropColumn(builder, (DasColumn)column.getDelegate()).newStatement();
          }
        }
      }
    }

    return builder;
  }

}
