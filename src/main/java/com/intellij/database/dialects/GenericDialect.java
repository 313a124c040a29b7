/*
 * Builds the SQL text of a database family that has no dialect of its own, and is the base whose
 * protected hooks family dialects override. Statements are appended to a DdlBuilder that is passed
 * in and returned, so calls chain. Helpers such as name, alterTable, columns and constraintName
 * write the shared fragments. The supports methods and hooks such as getIdentity, getCascade and
 * hasCommentOn decide which clauses appear, or whether an UnsupportedOperationException is thrown
 * before anything is written. Names are qualified by walking up through the parents whose kinds
 * the meta model marks as namespaces. A few methods query information_schema over a live JDBC
 * connection to load definitions, table info and the current schema.
 */
package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasConstraint;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DataType;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbTable;
import com.intellij.database.schemaEditor.SchemaEditor;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.vfs.ObjectPath;
import com.intellij.dbm.common.DbmNamedObject;
import com.intellij.dbm.common.DbmSourceAware;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The database of the generic SQL dialect: any database. It knows the usual shape of a model
 * (database, schema, table, column, ...), quotes names with double quotes and writes standard SQL;
 * the dialect of each database family extends it and overrides only where its SQL differs.
 */
public class GenericDialect extends DatabaseDialectEx {
  /**
   * The shared instance. The constructor is protected, so other code uses this instance and only
   * subclasses make new ones.
   */
  public static final GenericDialect INSTANCE = new GenericDialect();

  /**
   * Declares which kinds of object may hold which. Each put maps a parent kind and a child kind to
   * the model interface the child implements. The two namespace calls mark database and schema as
   * the kinds that getQualifiers writes before a name.
   */
  private static final MetaModel<Object> META_MODEL = MetaModel.builder()
    .namespace(ObjectKind.DATABASE).namespace(ObjectKind.SCHEMA)
    .put(ObjectKind.NONE, ObjectKind.DATABASE, DasObject.class)
    .put(ObjectKind.DATABASE, ObjectKind.SCHEMA, DasObject.class)
    .put(ObjectKind.SCHEMA, ObjectKind.TABLE, DasTable.class)
    .put(ObjectKind.SCHEMA, ObjectKind.VIEW, DasTable.class)
    .put(ObjectKind.SCHEMA, ObjectKind.SEQUENCE, DasObject.class)
    .put(ObjectKind.SCHEMA, ObjectKind.ROUTINE, DasRoutine.class)
    .put(ObjectKind.SCHEMA, ObjectKind.SYNONYM, DasObject.class)
    .put(ObjectKind.SCHEMA, ObjectKind.PACKAGE, DasObject.class)
    .put(ObjectKind.SCHEMA, ObjectKind.OBJECT_TYPE, DasObject.class)
    .put(ObjectKind.PACKAGE, ObjectKind.BODY, DasObject.class)
    .put(ObjectKind.TABLE, ObjectKind.COLUMN, DasColumn.class)
    .put(ObjectKind.TABLE, ObjectKind.KEY, DasObject.class)
    .put(ObjectKind.TABLE, ObjectKind.FOREIGN_KEY, DasObject.class)
    .put(ObjectKind.TABLE, ObjectKind.INDEX, DasIndex.class)
    .put(ObjectKind.TABLE, ObjectKind.CHECK, DasObject.class)
    .put(ObjectKind.TABLE, ObjectKind.TRIGGER, DasObject.class)
    .put(ObjectKind.VIEW, ObjectKind.COLUMN, DasColumn.class)
    .put(ObjectKind.ROUTINE, ObjectKind.ARGUMENT, DasObject.class)
    .put(ObjectKind.OBJECT_TYPE, ObjectKind.OBJECT_ATTRIBUTE, DasObject.class)
    .build();

  /** Words that most databases reserve: a name spelled like one is quoted. */
  private static final Set<String> RESERVED = new HashSet<String>(Arrays.asList(
    "ALL", "ALTER", "AND", "ANY", "AS", "ASC", "BETWEEN", "BY", "CASE", "CHECK", "COLUMN", "CONSTRAINT", "CREATE",
    "CROSS", "CURRENT_DATE", "CURRENT_TIME", "CURRENT_TIMESTAMP", "CURRENT_USER", "DEFAULT", "DELETE", "DESC",
    "DISTINCT", "DROP", "ELSE", "END", "EXCEPT", "EXISTS", "FALSE", "FETCH", "FOR", "FOREIGN", "FROM", "FULL", "GRANT",
    "GROUP", "HAVING", "IN", "INNER", "INSERT", "INTERSECT", "INTO", "IS", "JOIN", "LEFT", "LIKE", "NOT", "NULL", "ON",
    "OR", "ORDER", "OUTER", "PRIMARY", "REFERENCES", "RIGHT", "SELECT", "SET", "SOME", "TABLE", "THEN", "TO", "TRUE",
    "UNION", "UNIQUE", "UPDATE", "USER", "USING", "VALUES", "WHEN", "WHERE", "WITH"));

  /**
   * The shape of a name that needs no quotes: a letter or underscore, then letters, digits,
   * underscores, dollars or hashes. For example order_2 matches, while 2nd and my-table do not.
   */
  private static final Pattern PLAIN_NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_$#]*");
  /**
   * Matches a niladic function written with empty parentheses, in any case and with spaces allowed
   * around and inside them. It captures only the function name, so sqlDefault can drop the
   * parentheses: CURRENT_TIMESTAMP ( ) becomes CURRENT_TIMESTAMP.
   */
  private static final Pattern NILADIC_CALL =
    Pattern.compile("(?i)(current_timestamp|current_date|current_time|localtimestamp|localtime|current_user)\\s*\\(\\s*\\)");
  /**
   * Matches one single-quoted value in which a doubled quote stands for a quote. Group 1 is the
   * text between the outer quotes, with the doubled quotes still doubled. In 'a''b','c' it first
   * matches 'a''b' with group a''b, then 'c'.
   */
  private static final Pattern QUOTED_VALUE = Pattern.compile("'((?:[^']|'')*)'");
  /**
   * Lower-case integer type names that sqlType returns unchanged.
   */
  private static final Set<String> INTEGER_TYPES = new HashSet<String>(Arrays.asList(
    "tinyint", "smallint", "mediumint", "int", "integer", "bigint"));

  protected GenericDialect() {
  }

  @NotNull
  @Override
  public DatabaseFamilyId getFamilyId() {
    return DatabaseFamilyId.UNKNOWN;
  }

  @NotNull
  @Override
  public String getName() {
    return "GENERIC";
  }

  /**
   * Also opens the message of every exception built by unsupported, as in "Generic can't drop a
   * column".
   */
  @NotNull
  @Override
  public String getDisplayName() {
    return "Generic";
  }

  // == Names ==

  /** The quotes around a name: open and close. */
  @NotNull
  protected String getQuotes() {
    // The first character opens a name and the second closes it. quoteIdentifier reads exactly
    // these two characters, so an override has to return at least two.
    return "\"\"";
  }

  /**
   * Checks only the shape of the name. Reserved words and case are checked separately in
   * quoteIdentifier.
   */
  protected boolean isPlainName(@NotNull String name) {
    return PLAIN_NAME.matcher(name).matches();
  }

  protected boolean isReserved(@NotNull String name) {
    // Compared in upper case with Locale.ROOT, so select and Select both count as SELECT, whatever
    // the default locale is.
    return RESERVED.contains(name.toUpperCase(Locale.ROOT));
  }

  @Override
  public String quoteIdentifier(String name, boolean force, boolean unquote) {
    // A null name comes back as null, whatever the flags are.
    if (name == null) return null;
    char open = getQuotes().charAt(0), close = getQuotes().charAt(1);
    String closing = String.valueOf(close);
    // A name counts as quoted only if it has at least two characters, starts with the open quote
    // and ends with the close quote. A single quote character on its own does not count.
    boolean quoted = name.length() > 1 && name.charAt(0) == open && name.charAt(name.length() - 1) == close;
    // Unquoting strips the outer quotes and turns each doubled closing quote back into one: "a""b"
    // becomes a"b. A name that isn't quoted comes back as it is.
    if (unquote) return quoted ? name.substring(1, name.length() - 1).replace(closing + closing, closing) : name;
    // An already quoted name is never quoted a second time, even when force is set.
    if (quoted) return name;
    // A plain name is read in the case of the family (e.g. upper case): one that would change keeps its case by quotes.
    boolean plain = isPlainName(name) && !isReserved(name) && getCasing(ObjectKind.TABLE, null).plain.apply(name).equals(name);
    // Quoting doubles each closing quote inside the name, so my"col becomes "my""col". The name
    // order is quoted because it is reserved, and my-table because its shape isn't plain.
    return force || !plain ? open + name.replace(closing, closing + closing) + close : name;
  }

  @Override
  public boolean supportsQualifiedAsteriskInCalls() {
    return false;
  }

  @NotNull
  @Override
  public Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    // The same casing for every kind and context. quoteIdentifier asks for the casing of tables
    // and uses it for every name.
    return Casing.EXACT;
  }

  @NotNull
  @Override
  public SchemaEditor getSchemaEditor() {
    // Each call returns a new editor that keeps every default of SchemaEditor.
    return new SchemaEditor() {
    };
  }

  @NotNull
  @Override
  public MetaModel<?> getMetaModel() {
    return META_MODEL;
  }

  /**
   * The name, after the namespaces (database, schema) that hold the target when the builder
   * qualifies references.
   */
  @Override
  public DdlBuilder qualifiedIdentifier(DdlBuilder builder, String quoteString, DasObject self, DasObject target) {
    if (builder.isQualifying()) {
      // Writes each namespace name as an identifier followed by a dot, outermost first. A table t
      // in schema s of database d comes out as d.s.t, with each part quoted as the builder
      // decides.
      for (DasObject namespace : getQualifiers(target)) builder.identifier(namespace.getName()).symbol(".");
    }
    // The bare name goes to identifier, and the builder decides whether to quote it.
    return builder.identifier(quoteString);
  }

  /** The named namespaces that hold the object directly, outermost first. */
  @NotNull
  protected List<DasObject> getQualifiers(@NotNull DasObject target) {
    List<DasObject> result = new ArrayList<DasObject>();
    Set<ObjectKind> namespaces = getMetaModel().getNamespaces();
    // Walks up from the direct parent as long as the parent's kind is a namespace, and stops at
    // the first one that isn't. A column's parent is a table, so a column gets no qualifiers.
    for (DasObject p = target.getDbParent(); p != null && namespaces.contains(p.getKind()); p = p.getDbParent()) {
      // Inserting at index 0 keeps the outer namespaces first. A namespace with an empty name is
      // left out, but the walk goes on past it.
      if (!p.getName().isEmpty()) result.add(0, p);
      // A family that returns false keeps only the innermost namespace, giving s.t instead of
      // d.s.t. The loop breaks after the first parent even when that parent had an empty name and
      // was skipped, so the result is then empty.
      if (!qualifiesWithDatabase()) break;
    }
    return result;
  }

  /** Whether a name is written with the database above its schema (catalog.schema.name). */
  protected boolean qualifiesWithDatabase() {
    return true;
  }

  /** A string literal. */
  @NotNull
  protected String literal(@NotNull String value) {
    // Doubles each single quote, so it's becomes 'it''s'. An empty value gives ''.
    return "'" + value.replace("'", "''") + "'";
  }

  /** The data type as the family spells it; the generic one writes the standard spelling of the other families' types. */
  @NotNull
  public String sqlType(@NotNull DataType type) {
    // Names are compared in lower case, but an integer type is returned as it was spelled, so
    // BIGINT stays BIGINT.
    String name = type.typeName.toLowerCase(Locale.ROOT);
    if (INTEGER_TYPES.contains(name)) return type.typeName;
    // datetime, in any case, becomes timestamp, and its size is not written.
    if (name.equals("datetime")) return "timestamp";
    if ((name.equals("enum") || name.equals("set")) && type.vagueArg != null) {
      // The length starts at 1, so a list with no quoted value still gives varchar(1).
      int length = 1;
      for (Matcher m = QUOTED_VALUE.matcher(type.vagueArg); m.find(); ) {
        // For enum, the longest value after its doubled quotes are undone sets the length:
        // enum('a','it''s') gives varchar(4).
        length = Math.max(length, name.equals("set") ? type.vagueArg.length() : m.group(1).replace("''", "'").length());
      }
      return "varchar(" + length + ")";
    }
    // Any other type is rebuilt from its own parts, with the last constructor argument null, and
    // spelled by getSpecification. An enum or set without vagueArg also ends up here.
    return new DataType(type.schemaName, type.typeName, type.size, type.scale, type.vagueArg, null).getSpecification();
  }

  /** A default expression as the family writes it: the standard one calls niladic functions without parentheses. */
  @NotNull
  protected String sqlDefault(@NotNull String expression) {
    // Rewrites every match to the function name alone, so current_date() + 1 becomes current_date
    // + 1. Calls to functions outside the pattern, such as now(), are left as they are.
    return NILADIC_CALL.matcher(expression).replaceAll("$1");
  }

  @NotNull
  protected UnsupportedOperationException unsupported(@NotNull String what) {
    // Returned rather than thrown, so callers write throw unsupported(...) and the compiler sees
    // that the method ends there.
    return new UnsupportedOperationException(getDisplayName() + " can't " + what);
  }

  @NotNull
  protected DdlBuilder name(@NotNull DdlBuilder builder, @NotNull DasObject object) {
    // Writes the object's own name after its namespace qualifiers, and passes self as null.
    return qualifiedIdentifier(builder, object.getName(), null, object);
  }

  @NotNull
  protected DdlBuilder columns(@NotNull DdlBuilder builder, @NotNull Iterable<String> names) {
    // Writes a parenthesised, comma-separated list: a and b give (a, b), and an empty list gives
    // ().
    builder.symbol("(");
    String separator = "";
    for (String name : names) {
      // The separator is empty before the first name, so the list has no leading comma.
      builder.symbol(separator).identifier(name);
      separator = ", ";
    }
    return builder.symbol(")");
  }

  @NotNull
  protected DdlBuilder alterTable(@NotNull DdlBuilder builder, @NotNull DasObject table) {
    // Ends with a space, so callers append the action straight after it, as in ALTER TABLE s.t
    // ADD.
    return name(builder.keywords("ALTER", "TABLE").space(), table).space();
  }

  @NotNull
  protected static DasTable tableOf(@NotNull DasObject element) {
    // Relies on the parent implementing DasTable. In META_MODEL both tables and views do, and they
    // are the parents of columns, keys, indices and foreign keys. Any other parent fails the cast.
    return (DasTable)element.getDbParent();
  }

  protected boolean supportsIfExists() {
    // False here, so ifExists never writes IF EXISTS unless a family overrides this method.
    return false;
  }

  @NotNull
  protected DdlBuilder ifExists(@NotNull DdlBuilder builder, boolean ifExists) {
    // Writes IF EXISTS only when the caller asks for it and the family supports it. Otherwise the
    // builder is returned untouched.
    return ifExists && supportsIfExists() ? builder.keywords("IF", "EXISTS").space() : builder;
  }

  /** The keywords that drop what depends on a dropped table, or null where the family has none. */
  @Nullable
  protected String[] getCascade() {
    // A family that returns null makes sqlDropTable drop the foreign keys that refer to the table
    // first, as separate statements.
    return new String[]{"CASCADE"};
  }

  // == Tables ==

  @Override
  public DdlBuilder sqlCreateTable(DdlBuilder builder, List<? extends DasTable> tables, boolean original, Set<? extends DasForeignKey> allowed) {
    // Each table gets its own CREATE TABLE statement, followed by its index and comment
    // statements, in the order of the list.
    for (DasTable table : tables) {
      name(builder.keywords("CREATE", "TABLE").space(), table).space().symbol("(");
      // The first item goes on a new indented line and each later one after a comma and a newline,
      // giving one column or constraint per line.
      String separator = "\n  ";
      for (DasColumn column : DasUtil.getColumns(table)) {
        sqlDefineColumn(builder.symbol(separator), column, false);
        separator = ",\n  ";
      }
      // Keys come after the columns. A primary key becomes PRIMARY KEY, and any other key becomes
      // a UNIQUE constraint with its given name.
      for (DasTableKey key : table.getDbChildren(DasTableKey.class, ObjectKind.KEY)) {
        if (key.isPrimary()) sqlDefinePrimaryKey(builder.symbol(separator), key);
        else defineUniqueKey(constraintName(builder.symbol(separator), key.getName(), key), key.getColumnsRef().names());
      }
      for (DasForeignKey key : DasUtil.getForeignKeys(table)) {
        // A null allowed set writes every foreign key. Otherwise only the keys in the set are
        // written, and the rest are left out of this statement.
        if (allowed == null || allowed.contains(key)) sqlDefineForeignKey(builder.symbol(separator), key, false);
      }
      // Closes the list on a line of its own, then lets the family add options before the
      // statement ends.
      builder.newLine().symbol(")");
      tableOptions(builder, table);
      builder.newStatement();
      for (DasIndex index : DasUtil.getIndices(table)) {
        // An index with the same name as one of the table's keys is skipped, because that key was
        // already written inside the table. Names are compared exactly.
        if (table.getDbChildren(DasConstraint.class, ObjectKind.KEY).filter(k -> k.getName().equals(index.getName())).isEmpty()) {
          // An empty definition makes sqlCreateIndex list the index's columns itself.
          sqlCreateIndex(builder, index, index.getName(), table.getName(), "").newStatement();
        }
      }
      // A family without COMMENT ON statements goes straight on to the next table.
      if (!hasCommentOn()) continue;
      // Only a non-null comment gets a statement, but an empty comment still gets one.
      if (table.getComment() != null) sqlAlterObjectComment(builder, table).newStatement();
      for (DasColumn column : DasUtil.getColumns(table)) {
        if (column.getComment() != null) sqlAlterObjectComment(builder, column).newStatement();
      }
    }
    return builder;
  }

  /** What follows the column list of CREATE TABLE. */
  protected void tableOptions(@NotNull DdlBuilder builder, @NotNull DasTable table) {
  }

  @Override
  public DdlBuilder sqlDefineColumn(DdlBuilder builder, DasColumn column, boolean skipDefault) {
    // Writes the name and type, then either the identity clause or the default, then NOT NULL, as
    // in id integer GENERATED BY DEFAULT AS IDENTITY NOT NULL.
    builder.identifier(column.getName()).space().type(column);
    if (getIdentity() != null && column.getTable().getColumnAttrs(column).contains(DasColumn.Attribute.AUTO_GENERATED)) {
      builder.space().keywords(getIdentity());
    }
    else if (!skipDefault && column.getDefault() != null) {
      // The default goes in as plain text, after its niladic calls lose their parentheses.
      builder.space().keyword("DEFAULT").space().plain(sqlDefault(column.getDefault()));
    }
    // A nullable column gets no NULL keyword; only NOT NULL is ever written.
    if (column.isNotNull()) builder.space().keywords("NOT", "NULL");
    return builder;
  }

  /** The clause of a column whose values the database generates, or null where a column has none. */
  @Nullable
  protected String[] getIdentity() {
    return new String[]{"GENERATED", "BY", "DEFAULT", "AS", "IDENTITY"};
  }

  /** CONSTRAINT name, for a constraint whose name was given to it (not made up by the database). */
  @NotNull
  protected DdlBuilder constraintName(@NotNull DdlBuilder builder, @NotNull String name, @Nullable DasObject constraint) {
    // A name the model marked as a surrogate is left out, and so is an empty name, so the
    // constraint is written without a name. A null constraint never counts as a surrogate.
    boolean surrogate = constraint instanceof DbmNamedObject && ((DbmNamedObject)constraint).isNameSurrogate();
    return name.isEmpty() || surrogate ? builder : builder.keyword("CONSTRAINT").space().identifier(name).space();
  }

  @Override
  public DdlBuilder sqlDefinePrimaryKey(DdlBuilder builder, DasTableKey key) {
    // Writes CONSTRAINT pk when the key has a real name, then PRIMARY KEY (a, b).
    constraintName(builder, key.getName(), key);
    return columns(builder.keywords("PRIMARY", "KEY").space(), key.getColumnsRef().names());
  }

  @NotNull
  protected DdlBuilder defineUniqueKey(@NotNull DdlBuilder builder, @NotNull List<String> columns) {
    // Writes no name of its own, so callers put constraintName in front of it.
    return columns(builder.keyword("UNIQUE").space(), columns);
  }

  @Override
  public DdlBuilder sqlDefineForeignKey(DdlBuilder builder, DasForeignKey item, boolean skipIdentifier) {
    // With skipIdentifier set, the constraint is written without CONSTRAINT and a name.
    if (!skipIdentifier) constraintName(builder, item.getName(), item);
    columns(builder.keywords("FOREIGN", "KEY").space(), item.getColumnsRef().names()).space().keyword("REFERENCES").space();
    DasTable refTable = item.getRefTable();
    // A resolved referenced table is qualified by its own namespaces. An unresolved one is written
    // by the bare name recorded in the key.
    if (refTable != null) qualifiedIdentifier(builder, refTable.getName(), tableOf(item), refTable);
    else builder.identifier(item.getRefTableName());
    columns(builder.space(), item.getRefColumns().names());
    // A rule other than NO_ACTION is spelled from its enum constant name, split at underscores, so
    // each underscore becomes a space between keywords.
    if (item.getDeleteRule() != DasForeignKey.RuleAction.NO_ACTION) builder.space().keywords("ON", "DELETE").space().keywords(item.getDeleteRule().name().split("_"));
    if (item.getUpdateRule() != DasForeignKey.RuleAction.NO_ACTION) builder.space().keywords("ON", "UPDATE").space().keywords(item.getUpdateRule().name().split("_"));
    // Any deferrability other than NOT_DEFERRABLE writes DEFERRABLE. INITIALLY_DEFERRED then adds
    // more, giving DEFERRABLE INITIALLY DEFERRED.
    if (item.getDeferrability() != DasForeignKey.Deferrability.NOT_DEFERRABLE) builder.space().keyword("DEFERRABLE");
    if (item.getDeferrability() == DasForeignKey.Deferrability.INITIALLY_DEFERRED) builder.space().keywords("INITIALLY", "DEFERRED");
    return builder;
  }

  @Override
  public DdlBuilder sqlDropTable(DdlBuilder builder, DasTable table, boolean ifExists, boolean cascade, DasModel model) {
    String[] cascadeWords = getCascade();
    // The model is walked only when the caller asks to cascade, the family has no CASCADE words
    // and it can drop foreign keys. In every other case model is not read.
    if (cascade && cascadeWords == null && supportsDropForeignKey()) {
      // Without CASCADE the foreign keys of other tables that refer to this one go first.
      for (DasForeignKey key : model.traverser().traverse().filter(DasForeignKey.class)) {
        DasObject owner = key.getDbParent();
        // Keys owned by the dropped table are skipped, even one that refers back to the table
        // itself. Owners and tables are compared by identity.
        if (owner != table && key.getRefTable() == table) sqlDropForeignKey(builder, (DasTable)owner, key, key.getName()).newStatement();
      }
    }
    name(ifExists(builder.keywords("DROP", "TABLE").space(), ifExists), table);
    // CASCADE is added only when the caller asks for it and the family has the words. In the null
    // case, the drops written above take its place.
    return cascade && cascadeWords != null ? builder.space().keywords(cascadeWords) : builder;
  }

  @Override
  public DdlBuilder sqlRenameTable(DdlBuilder builder, DasTable table, String newName) {
    // Renames the table as ALTER TABLE s.old RENAME TO new; the new name is written without
    // qualifiers.
    return alterTable(builder, table).keywords("RENAME", "TO").space().identifier(newName);
  }

  @Override
  public DdlBuilder sqlAddColumn(DdlBuilder builder, DasColumn column, Set<DasColumn.Attribute> attributes) {
    // ADD COLUMN carries the column's full definition, default included.
    sqlDefineColumn(alterTable(builder, column.getTable()).keywords("ADD", "COLUMN").space(), column, false);
    // PRIMARY KEY wins when both key attributes are present. The clause comes after NOT NULL.
    if (attributes.contains(DasColumn.Attribute.PRIMARY_KEY)) builder.space().keywords("PRIMARY", "KEY");
    else if (attributes.contains(DasColumn.Attribute.CANDIDATE_KEY)) builder.space().keyword("UNIQUE");
    return builder;
  }

  @Override
  public DdlBuilder sqlDropColumn(DdlBuilder builder, DasColumn column) throws UnsupportedOperationException {
    // The check comes before anything is appended, so a family without the feature leaves the
    // builder unchanged.
    if (!supportsDropColumn()) throw unsupported("drop a column");
    return alterTable(builder, column.getTable()).keywords("DROP", "COLUMN").space().identifier(column.getName());
  }

  /**
   * Writes one statement for each change from the old column to the new one: its name, type,
   * default and nullability.
   */
  @Override
  public DdlBuilder sqlAlterColumnDefinition(DdlBuilder builder, DasColumn oldColumn, DasColumn newColumn, boolean showIdentity) {
    DasTable table = oldColumn.getTable();
    String name = oldColumn.getName();
    // A rename is written first, and the later statements use the new name because they run after
    // it.
    if (!name.equals(newColumn.getName())) {
      if (!supportsRenameColumn()) throw unsupported("rename a column");
      renameColumn(builder, table, name, newColumn.getName());
      name = newColumn.getName();
    }
    // Types are compared by their SQL spelling, so two types that sqlType spells the same count as
    // unchanged and write no statement.
    boolean typeChanged = !sqlType(oldColumn.getDataType()).equals(sqlType(newColumn.getDataType()));
    if (typeChanged) {
      // Each later change begins with newStatement, so it is written as a separate statement after
      // the rename or earlier changes.
      alterColumnType(builder.newStatement(), table, name, newColumn);
    }
    // Two null defaults count as equal, so nothing is written. A removed default writes DROP
    // DEFAULT.
    if (!equal(oldColumn.getDefault(), newColumn.getDefault())) {
      alterColumnDefault(builder.newStatement(), table, name, newColumn.getDefault());
    }
    // A change of nullability is skipped only when the type changed too and the family sets
    // nullability in the type statement.
    if (oldColumn.isNotNull() != newColumn.isNotNull() && !(typeChanged && isNullabilityPartOfType())) {
      alterColumnNullability(builder.newStatement(), table, name, newColumn);
    }
    return builder;
  }

  /** Whether the statement that changes a column's type sets its nullability too. */
  protected boolean isNullabilityPartOfType() {
    // False here, so a change of nullability always gets a statement of its own.
    return false;
  }

  private static boolean equal(@Nullable String a, @Nullable String b) {
    // Null-safe equality: two nulls are equal, and a null never equals a string.
    return a == null ? b == null : a.equals(b);
  }

  protected void renameColumn(@NotNull DdlBuilder builder, @NotNull DasTable table, @NotNull String name, @NotNull String newName) {
    // ALTER TABLE t RENAME COLUMN a TO b, with both column names unqualified.
    alterTable(builder, table).keywords("RENAME", "COLUMN").space().identifier(name).space().keyword("TO").space().identifier(newName);
  }

  protected void alterColumnType(@NotNull DdlBuilder builder, @NotNull DasTable table, @NotNull String name, @NotNull DasColumn column) {
    // Called with the current name, which is the new one after a rename, and the type of the new
    // column.
    alterTable(builder, table).keywords("ALTER", "COLUMN").space().identifier(name).space().keywords("SET", "DATA", "TYPE").space().type(column);
  }

  protected void alterColumnDefault(@NotNull DdlBuilder builder, @NotNull DasTable table, @NotNull String name, @Nullable String expression) {
    alterTable(builder, table).keywords("ALTER", "COLUMN").space().identifier(name).space();
    // A null expression drops the default. Any other expression sets it, so current_date() is
    // written as SET DEFAULT current_date.
    if (expression == null) builder.keywords("DROP", "DEFAULT");
    else builder.keywords("SET", "DEFAULT").space().plain(sqlDefault(expression));
  }

  protected void alterColumnNullability(@NotNull DdlBuilder builder, @NotNull DasTable table, @NotNull String name, @NotNull DasColumn column) {
    // SET NOT NULL when the new column is not null, and DROP NOT NULL otherwise.
    alterTable(builder, table).keywords("ALTER", "COLUMN").space().identifier(name).space()
      .keywords(column.isNotNull() ? "SET" : "DROP", "NOT", "NULL");
  }

  @Override
  public DdlBuilder sqlAddColumnAutoIncrement(DdlBuilder builder, DasColumn column) {
    // Throws before writing anything when the family has no identity clause. Otherwise it writes
    // ALTER COLUMN c ADD GENERATED BY DEFAULT AS IDENTITY.
    if (getIdentity() == null) throw unsupported("generate the values of a column");
    return alterTable(builder, column.getTable()).keywords("ALTER", "COLUMN").space().identifier(column.getName()).space()
      .keyword("ADD").space().keywords(getIdentity());
  }

  @Override
  public DdlBuilder sqlAddColumnAutoIncrement(DdlBuilder builder, DasColumn column, String sequenceName) {
    // Instead of an identity clause, the column's default becomes the sequence's next value: ALTER
    // COLUMN id SET DEFAULT NEXT VALUE FOR s.seq.
    alterTable(builder, column.getTable()).keywords("ALTER", "COLUMN").space().identifier(column.getName()).space()
      .keywords("SET", "DEFAULT").space();
    return nextValue(builder, column.getTable(), sequenceName);
  }

  /** The next value of the sequence, which lives beside the table. */
  @NotNull
  protected DdlBuilder nextValue(@NotNull DdlBuilder builder, @NotNull DasTable table, @NotNull String sequenceName) {
    // The table is passed as both self and target, so the sequence is qualified with the table's
    // namespaces.
    return qualifiedIdentifier(builder.keywords("NEXT", "VALUE", "FOR").space(), sequenceName, table, table);
  }

  // == Keys, constraints, indices ==

  @Override
  public DdlBuilder sqlAddPrimaryKey(DdlBuilder builder, DasTableKey key) {
    if (!supportsAddPrimaryKey()) throw unsupported("add a primary key to a table");
    // Reuses the inline definition after ALTER TABLE t ADD, so a named key reads ADD CONSTRAINT pk
    // PRIMARY KEY (id).
    return sqlDefinePrimaryKey(alterTable(builder, tableOf(key)).keyword("ADD").space(), key);
  }

  @Override
  public DdlBuilder sqlDropPrimaryKey(DdlBuilder builder, DasTableKey key) {
    if (!supportsDropPrimaryKey()) throw unsupported("drop a primary key");
    // Drops the key by its recorded name, as a constraint.
    return alterTable(builder, tableOf(key)).keywords("DROP", "CONSTRAINT").space().identifier(key.getName());
  }

  @Override
  public DdlBuilder sqlAddUniqueConstraint(DdlBuilder builder, DasTable table, DasObject constraint, String constraintName, List<DasColumn> columns) {
    if (!supportsDropConstraint()) throw unsupported("add a constraint to a table");
    // Only the column names are kept, in the order given.
    List<String> names = new ArrayList<String>();
    for (DasColumn column : columns) names.add(column.getName());
    return defineUniqueKey(constraintName(alterTable(builder, table).keyword("ADD").space(), constraintName, constraint), names);
  }

  @Override
  public DdlBuilder sqlDropConstraint(DdlBuilder builder, DasTable table, DasObject constraint, String constraintName) {
    if (!supportsDropConstraint()) throw unsupported("drop a constraint");
    return alterTable(builder, table).keywords("DROP", "CONSTRAINT").space().identifier(constraintName);
  }

  @Override
  public DdlBuilder sqlAddForeignKey(DdlBuilder builder, DasForeignKey foreignKey, boolean all, boolean quoted) {
    if (!supportsDropForeignKey()) throw unsupported("add a foreign key to a table");
    // The builder's quoting setting is saved, forced on when quoted is set, and put back at the
    // end, so the caller's setting survives the call.
    boolean quoting = builder.isQuoting();
    builder.quoteIdentifiers(quoting || quoted);
    // When all is false, skipIdentifier is set, so the foreign key is added without a constraint
    // name.
    sqlDefineForeignKey(alterTable(builder, tableOf(foreignKey)).keyword("ADD").space(), foreignKey, !all);
    return builder.quoteIdentifiers(quoting);
  }

  @Override
  public DdlBuilder sqlDropForeignKey(DdlBuilder builder, DasTable table, DasForeignKey key, String quoteString) {
    if (!supportsDropForeignKey()) throw unsupported("drop a foreign key");
    return alterTable(builder, table).keywords("DROP", "CONSTRAINT").space().identifier(quoteString);
  }

  /** definition: the indexed columns as SQL, or empty for the columns of the index. */
  @Override
  public DdlBuilder sqlCreateIndex(DdlBuilder builder, DasIndex index, String indexName, String tableName, String definition) {
    builder.keyword("CREATE").space();
    // UNIQUE comes between CREATE and INDEX, only for a unique index.
    if (index.isUnique()) builder.keyword("UNIQUE").space();
    indexAndTable(builder.keyword("INDEX").space(), index, indexName, tableName);
    builder.space().symbol("(");
    // A non-empty definition is written as it is inside the parentheses and ends the method, and
    // the index's column sorting is not applied.
    if (!definition.isEmpty()) return builder.plain(definition).symbol(")");
    String separator = "";
    for (String column : index.getColumnsRef().names()) {
      builder.symbol(separator).identifier(column);
      // Each column is looked up on the index's table to read its sort order. Only DESCENDING is
      // written; any other order adds nothing.
      if (index.getColumnSorting(columnOf(index, column)) == DasIndex.Sorting.DESCENDING) builder.space().keyword("DESC");
      separator = ", ";
    }
    return builder.symbol(")");
  }

  /** The index's name ON its table. */
  protected void indexAndTable(@NotNull DdlBuilder builder, @NotNull DasIndex index, @NotNull String indexName, @NotNull String tableName) {
    // The table name is qualified with the namespaces of the index's table, while the index name
    // is written bare.
    qualifiedIdentifier(builder.identifier(indexName).space().keyword("ON").space(), tableName, index, tableOf(index));
  }

  @NotNull
  private static DasTypedObject columnOf(@NotNull DasIndex index, @NotNull String name) {
    // Compares names exactly. A name that isn't one of the table's columns throws
    // IllegalArgumentException, after sqlCreateIndex has already written part of its statement.
    for (DasColumn column : DasUtil.getColumns(tableOf(index))) {
      if (column.getName().equals(name)) return column;
    }
    throw new IllegalArgumentException("No column " + name + " in " + index.getTableName());
  }

  @Override
  public DdlBuilder sqlDropIndex(DdlBuilder builder, DasTable table, DasIndex index, String indexName, boolean ifExists) {
    if (!supportsDropIndex()) throw unsupported("drop an index");
    // The index name, not a table name, is qualified with the table's namespaces: DROP INDEX
    // s.idx.
    return qualifiedIdentifier(ifExists(builder.keywords("DROP", "INDEX").space(), ifExists), indexName, table, table);
  }

  // == Views, sequences, routines ==

  @Override
  public DdlBuilder sqlCreateView(DdlBuilder builder, DasTable table, String name, String text) {
    // The name is qualified with the table's namespaces, and the query text is trimmed and written
    // as plain SQL on a new line after AS.
    return qualifiedIdentifier(builder.keywords("CREATE", "VIEW").space(), name, table, table).space().keyword("AS").newLine()
      .plain(text.trim());
  }

  @Override
  public DdlBuilder sqlRenameView(DdlBuilder builder, DasTable table, String name) {
    if (!supportsRenameView()) throw unsupported("rename a view");
    // The current name is qualified, and the new name is written bare.
    return name(builder.keywords("ALTER", "VIEW").space(), table).space().keywords("RENAME", "TO").space().identifier(name);
  }

  /** skip: no error when the view is missing. */
  @Override
  public DdlBuilder sqlDropView(DdlBuilder builder, DasTable table, boolean skip) {
    // skip becomes IF EXISTS only in a family that supports it.
    return name(ifExists(builder.keywords("DROP", "VIEW").space(), skip), table);
  }

  @Override
  public DdlBuilder sqlCreateSequence(DdlBuilder builder, DasTable table, String sequenceName, String minValue, String maxValue, String startValue, String increment, boolean cycle) {
    if (!supportsDropSequence()) throw unsupported("create a sequence");
    qualifiedIdentifier(builder.keywords("CREATE", "SEQUENCE").space(), sequenceName, table, table);
    // An empty start value passes an empty keyword, which leaves START WITH out.
    return sequenceOptions(builder, minValue, maxValue, startValue.isEmpty() ? "" : "START", startValue, increment, cycle);
  }

  @Override
  public DdlBuilder sqlAlterSequence(DdlBuilder builder, DasTable table, String sequenceName, String minValue, String maxValue, String startValue, String increment, boolean cycle) {
    if (!supportsDropSequence()) throw unsupported("alter a sequence");
    qualifiedIdentifier(builder.keywords("ALTER", "SEQUENCE").space(), sequenceName, table, table);
    // Altering writes RESTART WITH where creating writes START WITH.
    return sequenceOptions(builder, minValue, maxValue, startValue.isEmpty() ? "" : "RESTART", startValue, increment, cycle);
  }

  /** The options of a sequence; an empty value is left out. */
  @NotNull
  protected DdlBuilder sequenceOptions(@NotNull DdlBuilder builder, @NotNull String minValue, @NotNull String maxValue,
                                       @NotNull String start, @NotNull String startValue, @NotNull String increment, boolean cycle) {
    // The clauses go in a fixed order: increment, minimum, maximum, start. Each value goes through
    // builder.literal.
    if (!increment.isEmpty()) builder.space().keywords("INCREMENT", "BY").space().literal(increment);
    if (!minValue.isEmpty()) builder.space().keyword("MINVALUE").space().literal(minValue);
    if (!maxValue.isEmpty()) builder.space().keyword("MAXVALUE").space().literal(maxValue);
    // start holds the keyword START or RESTART, so the clause reads START WITH 1 or RESTART WITH
    // 1.
    if (!start.isEmpty()) builder.space().keywords(start, "WITH").space().literal(startValue);
    // The cycle option is always written, either CYCLE or the family's words for no cycling.
    return cycle ? builder.space().keyword("CYCLE") : builder.space().keywords(getNoCycle());
  }

  @NotNull
  protected String[] getNoCycle() {
    // The words for a sequence that doesn't cycle; a family with another spelling overrides this
    // method.
    return new String[]{"NO", "CYCLE"};
  }

  /** A query whose row holds the sequence's minimum, maximum, start, increment and cycle option. */
  @Override
  public DdlBuilder sqlSequenceInformation(DdlBuilder builder, DasTable table) {
    if (!supportsDropSequence()) throw unsupported("have sequences");
    builder.keyword("SELECT").space().plain("minimum_value, maximum_value, start_value, increment, cycle_option").space()
      .keyword("FROM").space().plain("information_schema.sequences").space().keyword("WHERE").space();
    // When the sequence has no named parent, the query matches the sequence name alone.
    String schema = schemaName(table);
    if (schema != null) builder.plain("sequence_schema = ").literal(literal(schema)).space().keyword("AND").space();
    return builder.plain("sequence_name = ").literal(literal(table.getName()));
  }

  @Nullable
  protected static String schemaName(@NotNull DasObject object) {
    // Takes the direct parent's name as the schema. No parent, or a parent with an empty name,
    // gives null.
    DasObject parent = object.getDbParent();
    return parent != null && !parent.getName().isEmpty() ? parent.getName() : null;
  }

  @Override
  public DdlBuilder sqlDropSequence(DdlBuilder builder, DasTable table, boolean skip) {
    if (!supportsDropSequence()) throw unsupported("drop a sequence");
    // Drops the sequence by its qualified name, with IF EXISTS only where the family supports it.
    return name(ifExists(builder.keywords("DROP", "SEQUENCE").space(), skip), table);
  }

  /** The arguments (and the result) of the routine, after its name. */
  @Override
  public DdlBuilder sqlDefinePrototype(DdlBuilder builder, DasRoutine routine, boolean local) {
    builder.symbol("(");
    String separator = "";
    for (DasArgument argument : routine.getArguments()) {
      DasArgument.Direction direction = argument.getArgumentDirection();
      // Return and result arguments are left out of the parenthesised list; the return argument is
      // written after it.
      if (direction == DasArgument.Direction.RETURN || direction == DasArgument.Direction.RESULT) continue;
      defineArgument(builder.symbol(separator), routine, argument);
      separator = ", ";
    }
    builder.symbol(")");
    DasArgument result = routine.getReturnArgument();
    // No RETURNS clause is written when getReturnArgument gives null.
    return result == null ? builder : returns(builder.space(), result);
  }

  protected void defineArgument(@NotNull DdlBuilder builder, @NotNull DasRoutine routine, @NotNull DasArgument argument) {
    // Only procedures put the direction's enum constant name before each argument.
    if (routine.getRoutineKind() == DasRoutine.Kind.PROCEDURE) builder.keyword(argument.getArgumentDirection().name()).space();
    // An argument with an empty name is written by its type alone.
    if (!argument.getName().isEmpty()) builder.identifier(argument.getName()).space();
    builder.type(argument);
  }

  @NotNull
  protected DdlBuilder returns(@NotNull DdlBuilder builder, @NotNull DasArgument result) {
    return builder.keyword("RETURNS").space().type(result);
  }

  @NotNull
  protected static String routineKeyword(@NotNull DasRoutine routine) {
    // Any routine that isn't a function is written as a procedure.
    return routine.getRoutineKind() == DasRoutine.Kind.FUNCTION ? "FUNCTION" : "PROCEDURE";
  }

  /** CREATE PROCEDURE or FUNCTION with the routine's arguments and its source as the body. */
  @Override
  public DdlBuilder sqlDefineProcedure(DdlBuilder builder, DasRoutine routine) {
    if (!supportsDropProcedure()) throw unsupported("have routines");
    name(builder.keywords("CREATE", routineKeyword(routine)).space(), routine);
    sqlDefinePrototype(builder, routine, false);
    // The body comes only from a routine that carries its source text. Without it, the statement
    // ends after the prototype.
    String source = routine instanceof DbmSourceAware ? ((DbmSourceAware)routine).getSourceText() : null;
    return source == null ? builder : body(builder.newLine(), source.trim());
  }

  @NotNull
  protected DdlBuilder body(@NotNull DdlBuilder builder, @NotNull String source) {
    // Writes the source as it is; a family that needs a wrapper around the body overrides this
    // method.
    return builder.plain(source);
  }

  @Override
  public DdlBuilder sqlDropProcedure(DdlBuilder builder, DasRoutine routine) {
    if (!supportsDropProcedure()) throw unsupported("have routines");
    return name(builder.keywords("DROP", routineKeyword(routine)).space(), routine);
  }

  // == Data, plans, comments ==

  @Override
  public DdlBuilder sqlInsertInto(DdlBuilder builder, DasTable table, List<String> columns, List<String> values) {
    name(builder.keywords("INSERT", "INTO").space(), table).space();
    // With no columns, the row is all defaults, as in INSERT INTO t DEFAULT VALUES, and values is
    // not read.
    if (columns.isEmpty()) return insertDefaults(builder);
    columns(builder, columns).space().keyword("VALUES").space().symbol("(");
    // Each value goes through builder.literal, with a comma and a space between values.
    for (int i = 0; i < values.size(); i++) builder.symbol(i > 0 ? ", " : "").literal(values.get(i));
    return builder.symbol(")");
  }

  /** A row of default values. */
  @NotNull
  protected DdlBuilder insertDefaults(@NotNull DdlBuilder builder) {
    return builder.keywords("DEFAULT", "VALUES");
  }

  @Override
  public DdlBuilder sqlExplainPlan(DdlBuilder builder, String query, boolean simpleExplain) throws UnsupportedOperationException, IllegalArgumentException {
    // Trailing semicolons are removed first, so EXPLAIN is followed by a single statement.
    String text = explained(query);
    return builder.keyword("EXPLAIN").space().plain(text);
  }

  @NotNull
  protected static String explained(@NotNull String query) {
    String text = query.trim();
    while (text.endsWith(";")) text = text.substring(0, text.length() - 1).trim();
    // A query made only of spaces and semicolons throws instead of producing a bare EXPLAIN.
    if (text.isEmpty()) throw new IllegalArgumentException("Nothing to explain");
    return text;
  }

  /** Whether comments are set by statements of their own (COMMENT ON), after CREATE TABLE. */
  protected boolean hasCommentOn() {
    return true;
  }

  /** COMMENT ON a table or a column; an object without a comment gets an empty one. */
  @Override
  public DdlBuilder sqlAlterObjectComment(DdlBuilder ddl, DasObject obj) {
    if (!hasCommentOn()) throw unsupported("keep comments");
    // The object's kind picks COLUMN, VIEW or TABLE, and any other kind is written as TABLE.
    ddl.keywords("COMMENT", "ON", obj.getKind() == ObjectKind.COLUMN ? "COLUMN" : obj.getKind() == ObjectKind.VIEW ? "VIEW" : "TABLE").space();
    // A column is named through its table, as s.t.c: the table is qualified and the column is
    // bare.
    if (obj.getKind() == ObjectKind.COLUMN) name(ddl, tableOf(obj)).symbol(".").identifier(obj.getName());
    else name(ddl, obj);
    String comment = obj.getComment();
    return ddl.space().keyword("IS").space().literal(literal(comment == null ? "" : comment));
  }

  // == Definitions over a live connection ==

  @Override
  public String sqlViewDefinition(DasObject newValue) {
    // Returns query text rather than a builder. The schema condition comes first and already ends
    // with AND when the view has a named parent.
    return "SELECT view_definition FROM information_schema.views WHERE " + schemaCondition("table_schema", newValue) +
           "table_name = " + literal(newValue.getName());
  }

  /** "column = 'schema' AND " for an object in a schema; empty otherwise. */
  @NotNull
  protected String schemaCondition(@NotNull String column, @NotNull DasObject object) {
    String schema = schemaName(object);
    // For a view v in schema s this gives "table_schema = 's' AND ", with the schema name escaped
    // by literal.
    return schema == null ? "" : column + " = " + literal(schema) + " AND ";
  }

  @Override
  public String sqlProcedureDefinition(DasRoutine routine) {
    return "SELECT routine_definition FROM information_schema.routines WHERE " + schemaCondition("routine_schema", routine) +
           "routine_name = " + literal(routine.getName());
  }

  @Override
  public String sqlTableDefinition(DasObject table) {
    // Always throws here, so tryToLoadTableDefinition throws as well unless a family overrides
    // this method.
    throw unsupported("give the definition of a table");
  }

  @Override
  public String sqlPackageDefinition(DasObject object) {
    throw unsupported("have packages");
  }

  @Override
  public String sqlPackageBodyDefinition(DasObject object) {
    throw unsupported("have packages");
  }

  @Override
  public String sqlSequenceDefinition(DasObject object) {
    throw unsupported("give the definition of a sequence");
  }

  @Override
  public String sqlSynonymDefinition(DasObject object) {
    throw unsupported("have synonyms");
  }

  @Override
  public String tryToLoadTableDefinition(DasTable table, Connection connection) throws Exception {
    // No support check is made, so with this dialect the exception from sqlTableDefinition comes
    // before any query runs.
    return loadText(connection, sqlTableDefinition(table));
  }

  @Override
  public String tryToLoadProcedureDefinition(DasRoutine routine, Connection connection) throws Exception {
    // Gives an empty string without using the connection when the family can't give procedure
    // definitions.
    return supportsProcedureDefinition() ? loadText(connection, sqlProcedureDefinition(routine)) : "";
  }

  @Override
  public String tryToLoadSynonymDefinition(DasTable das, Connection connection) throws Exception {
    // With this dialect, sqlSynonymDefinition throws before the connection is used.
    return loadText(connection, sqlSynonymDefinition(das));
  }

  /** The last column of every row of the query (with its parameters), one row a line. */
  @NotNull
  protected static String loadText(@NotNull Connection connection, @NotNull String query, Object... parameters) throws SQLException {
    StringBuilder sb = new StringBuilder();
    try (PreparedStatement statement = connection.prepareStatement(query)) {
      // Parameters are bound in order, starting at index 1.
      for (int i = 0; i < parameters.length; i++) statement.setObject(i + 1, parameters[i]);
      try (ResultSet rs = statement.executeQuery()) {
        // Only the last column is read, so a query may select other columns before the text.
        int column = rs.getMetaData().getColumnCount();
        while (rs.next()) {
          String s = rs.getString(column);
          // Null values are skipped, and rows are joined with newlines, with none before the
          // first. A query that returns no rows gives an empty string.
          if (s != null) sb.append(sb.length() > 0 ? "\n" : "").append(s);
        }
      }
    }
    return sb.toString();
  }

  /** The row of information_schema.tables of the table, by column name. */
  @Override
  public Map<String, Object> tryToLoadTableInfo(DbTable table, Connection connection) throws Exception {
    // Gives an empty map, not null, when the family doesn't support table info, and then no query
    // runs.
    if (!supportsTableInfo()) return Collections.emptyMap();
    String schema = schemaName(table);
    String query = tableInfoQuery(schema != null);
    Map<String, Object> result = new LinkedHashMap<String, Object>();
    try (PreparedStatement statement = connection.prepareStatement(query)) {
      int i = 1;
      // Parameter positions shift with the schema: with one, the schema is parameter 1 and the
      // name parameter 2; without one, the name is parameter 1.
      if (schema != null) statement.setString(i++, schema);
      statement.setString(i, table.getName());
      try (ResultSet rs = statement.executeQuery()) {
        ResultSetMetaData meta = rs.getMetaData();
        // Only the first row is read. Keys are lower-cased column labels, kept in column order by
        // the LinkedHashMap. A query with no rows gives an empty map.
        if (rs.next()) for (int c = 1; c <= meta.getColumnCount(); c++) result.put(meta.getColumnLabel(c).toLowerCase(Locale.ROOT), rs.getObject(c));
      }
    }
    return result;
  }

  /** The query of the row that describes a table, with the parameters schema (withSchema) and name. */
  @NotNull
  protected String tableInfoQuery(boolean withSchema) {
    // The values are bound as parameters by tryToLoadTableInfo, so none of them is pasted into
    // this text.
    return "SELECT * FROM information_schema.tables WHERE " + (withSchema ? "table_schema = ? AND " : "") + "table_name = ?";
  }

  /** The schema (in its database) that the connection is in. */
  @Override
  public ObjectPath tryToLoadCurrentSchemaName(Connection connection) throws SQLException {
    String schema = connection.getSchema();
    // No schema means no path at all, even when a catalog is set.
    if (schema == null) return null;
    String database = connection.getCatalog();
    // A null catalog gives a schema path with no database parent.
    return new ObjectPath(ObjectKind.SCHEMA, schema, database == null ? null : new ObjectPath(ObjectKind.DATABASE, database, null));
  }

  @Override
  public String sqlSetCurrentSchema(ObjectPath schemaName) {
    // Only the schema's name is written, quoted as quoteIdentifier decides; the database part of
    // the path is not written.
    return "SET SCHEMA " + quoteIdentifier(schemaName.name, false, false);
  }

  // == What the family can do ==

  @Override
  public boolean supportsInlineAddPrimaryKey() {
    return true;
  }

  @Override
  public boolean supportsInsertDefaultValues() {
    return true;
  }

  @Override
  public boolean supportsInsertDefaultIntoAutoVal() {
    return false;
  }

  @Override
  public boolean supportsAddColumn() {
    return true;
  }

  @Override
  public boolean supportsDropColumn() {
    // sqlDropColumn reads this and throws when it is false.
    return true;
  }

  @Override
  public boolean supportsRenameColumn() {
    // sqlAlterColumnDefinition reads this and throws on a rename when it is false.
    return true;
  }

  @Override
  public boolean supportsAddPrimaryKey() {
    // sqlAddPrimaryKey reads this and throws when it is false.
    return true;
  }

  @Override
  public boolean supportsDropPrimaryKey() {
    // sqlDropPrimaryKey reads this and throws when it is false.
    return true;
  }

  @Override
  public boolean supportsDropForeignKey() {
    // Controls adding and dropping foreign keys, and whether sqlDropTable writes the foreign-key
    // drops when a family has no CASCADE words.
    return true;
  }

  @Override
  public boolean supportsDropConstraint() {
    return true;
  }

  @Override
  public boolean supportsDropIndex() {
    // sqlDropIndex reads this and throws when it is false.
    return true;
  }

  @Override
  public boolean supportsRenameTable() {
    return true;
  }

  @Override
  public boolean supportsDropView() {
    return true;
  }

  @Override
  public boolean supportsRenameView() {
    // sqlRenameView reads this and throws when it is false.
    return true;
  }

  @Override
  public boolean supportsDropSequence() {
    // Every sequence statement here checks this: create, alter, information query and drop.
    return true;
  }

  @Override
  public boolean supportsDropProcedure() {
    // Both defining and dropping a routine check this and throw when it is false.
    return true;
  }

  @Override
  public boolean supportsEmptyTables() {
    return false;
  }

  @Override
  public boolean supportsTableDefinition() {
    // False here, while sqlTableDefinition always throws.
    return false;
  }

  @Override
  public boolean supportsTableInfo() {
    // True here, so tryToLoadTableInfo queries information_schema.tables.
    return true;
  }

  @Override
  public boolean supportsViewDefinition() {
    return true;
  }

  @Override
  public boolean supportsSystemViewDefinition() {
    return false;
  }

  @Override
  public boolean supportsProcedureDefinition() {
    // tryToLoadProcedureDefinition checks this before it runs its query.
    return true;
  }

  @Override
  public boolean supportsPackageDefinition() {
    return false;
  }

  @Override
  public boolean supportsSequenceDefinition() {
    return false;
  }

  @Override
  public boolean supportsSynonymDefinition() {
    return false;
  }
}
