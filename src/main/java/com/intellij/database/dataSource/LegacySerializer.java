/*
 * Converts the whole model between objects and an XStream hierarchical stream, and defines State,
 * the model view that the rest of the code reads. serialize writes schemas, then tables with their
 * columns and keys, then routines with their arguments, leaving out null attributes. deserialize
 * accepts those elements in any order and skips unknown ones. It then gives every table the full
 * table list and adds each foreign key whose referenced table is found to that table's exported
 * keys. Missing numbers read as 0, missing flags as false, and missing kind, rule and direction
 * names fall back to fixed defaults.
 */
package com.intellij.database.dataSource;

import com.intellij.database.model.DasConstraint;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The legacy model of a data source, its schemas, tables and routines, as a model and in its stored
 * form (the schema part of the data sources file):
 * <pre>
 * &lt;legacy-model>
 *   &lt;schema catalog=".." name=".."/>
 *   &lt;table catalog=".." schema=".." name=".." kind="TABLE" remarks="..">
 *     &lt;column name=".." sql-type=".." jdbc-type=".." length=".." scale=".." nullable=".." position=".." default=".." auto-increment=".."/>
 *     &lt;primary-key name=".." columns="a,b"/>
 *     &lt;foreign-key name=".." columns=".." ref-catalog=".." ref-schema=".." ref-table=".." ref-columns=".." update-rule=".." delete-rule=".." deferrability=".."/>
 *     &lt;index name=".." unique=".." columns=".."/>
 *   &lt;/table>
 *   &lt;routine catalog=".." schema=".." package=".." name=".." kind="FUNCTION" remarks="..">
 *     &lt;argument name=".." direction="IN" sql-type=".." jdbc-type=".." length=".." scale=".." nullable=".." index=".." default=".."/>
 *   &lt;/routine>
 * &lt;/legacy-model>
 * </pre>
 */
public class LegacySerializer {
  public static final String ELEMENT_NAME = "legacy-model";
  /**
   * A shared empty model whose lists are all unmodifiable, so it can be reused anywhere.
   */
  public static final State EMPTY_STATE = new State(Collections.<DatabaseTableData>emptyList(), Collections.<DatabaseProcedure>emptyList(),
                                                    Collections.<DatabaseSchema>emptyList());

  private LegacySerializer() {
  }

  /** The legacy model: its objects sorted by catalog, schema and name. */
  public static class State implements DasModel {
    public final List<DatabaseTableData> tables;
    public final List<DatabaseProcedure> procedures;
    public final List<DatabaseSchema> schemas;

    public State(@NotNull Collection<DatabaseTableData> tables,
                 @NotNull Collection<DatabaseProcedure> procedures,
                 @NotNull Collection<DatabaseSchema> schemas) {
      // The given collections are copied and sorted by ELEMENT_COMPARATOR into unmodifiable lists,
      // so later changes to the caller's collections do not show here. The objects inside are the
      // same instances and remain mutable.
      this.tables = sorted(tables);
      this.procedures = sorted(procedures);
      // The TreeSet sorts the schemas and removes duplicates through DatabaseSchema's own
      // ordering, so a listed schema (c, s) and a table in (c, s) give a single root.
      TreeSet<DatabaseSchema> allSchemas = new TreeSet<DatabaseSchema>(schemas);
      // every object's schema is a root of the model, listed or not
      for (DatabaseTableData o : tables) allSchemas.add(o.getDbParent());
      for (DatabaseProcedure o : procedures) allSchemas.add(o.getDbParent());
      this.schemas = Collections.unmodifiableList(new ArrayList<DatabaseSchema>(allSchemas));
    }

    private static <T extends DasObject> List<T> sorted(Collection<T> objects) {
      List<T> list = new ArrayList<T>(objects);
      list.sort(DatabaseModelLegacyLoader.ELEMENT_COMPARATOR);
      return Collections.unmodifiableList(list);
    }

    @NotNull
    @Override
    public JBIterable<? extends DasNamespace> getModelRoots() {
      // The roots include schemas that are only implied by a table or routine.
      return JBIterable.from(schemas);
    }

    @NotNull
    @Override
    public JBTreeTraverser<DasObject> traverser() {
      return JBTreeTraverser.from(new Function<DasObject, Iterable<? extends DasObject>>() {
        @Override
        public Iterable<? extends DasObject> fun(DasObject o) {
          // Below a schema, children come from this model's lists; below anything else they come
          // from the object's own getDbChildren, where kind NONE keeps all of them.
          if (!(o instanceof DatabaseSchema)) return o.getDbChildren(DasObject.class, ObjectKind.NONE);
          List<DasObject> children = new ArrayList<DasObject>();
          // Matches tables and routines to a schema by equals on their parent, scanning both lists
          // for each schema and listing tables before routines, each in sorted order.
          for (DatabaseTableData t : tables) if (t.getDbParent().equals(o)) children.add(t);
          for (DatabaseProcedure p : procedures) if (p.getDbParent().equals(o)) children.add(p);
          return children;
        }
      }).withRoots(schemas);
    }

    @NotNull
    @Override
    public Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
      // Names of every kind are compared exactly as stored.
      return Casing.EXACT;
    }

    @NotNull
    @Override
    public JBIterable<? extends DasConstraint> getExportedKeys(DasTable table) {
      // Exported keys are known only for this model's own table class; any other DasTable gets
      // none.
      return table instanceof DatabaseTableData ? JBIterable.<DasConstraint>from(((DatabaseTableData)table).getExportedKeys()) : JBIterable.<DasConstraint>empty();
    }
  }

  /**
   * Writes one legacy-model element for the given State. Exported keys and known tables are not
   * written, because deserialize rebuilds them from the foreign keys.
   */
  public static void serialize(@NotNull State state, @NotNull HierarchicalStreamWriter writer) {
    writer.startNode(ELEMENT_NAME);
    for (DatabaseSchema schema : state.schemas) {
      writer.startNode("schema");
      attr(writer, "catalog", schema.getCatalog());
      attr(writer, "name", schema.getSchemaName());
      writer.endNode();
    }
    for (DatabaseTableData table : state.tables) {
      writer.startNode("table");
      attr(writer, "catalog", table.getCatalog());
      attr(writer, "schema", table.getSchema());
      attr(writer, "name", table.getName());
      attr(writer, "kind", table.getKind().name());
      attr(writer, "remarks", table.getComment());
      DatabaseTableData.State s = table.getState();
      for (DatabaseTableFieldData column : s.columns) {
        writer.startNode("column");
        field(writer, column);
        attr(writer, "position", String.valueOf(column.getPosition()));
        attr(writer, "remarks", column.getComment());
        // The auto-increment and version flags live in the table's State as sets of column names,
        // so they are written onto the matching column, and only when true.
        if (s.autoIncrement.contains(column.getName())) attr(writer, "auto-increment", "true");
        if (s.versionColumns.contains(column.getName())) attr(writer, "version", "true");
        writer.endNode();
      }
      // Key elements follow all the columns: the primary key, then foreign keys, then indices.
      if (s.primaryKey != null) key(writer, "primary-key", s.primaryKey);
      for (DatabaseForeignKey fk : s.foreignKeys) {
        key(writer, "foreign-key", fk);
      }
      for (DatabaseKIFK index : s.indices) key(writer, "index", index);
      writer.endNode();
    }
    for (DatabaseProcedure routine : state.procedures) {
      writer.startNode("routine");
      attr(writer, "catalog", routine.getCatalog());
      attr(writer, "schema", routine.getSchema());
      attr(writer, "package", routine.getPackage());
      attr(writer, "name", routine.getName());
      attr(writer, "kind", routine.getRoutineKind().name());
      attr(writer, "remarks", routine.getComment());
      DatabaseProcedure.State s = routine.getState();
      List<DatabaseArgument> args = new ArrayList<DatabaseArgument>(s.arguments);
      // The return value is written first among the arguments and marked with return="true", which
      // is how readRoutine tells it apart.
      if (s.returnArgument != null) args.add(0, s.returnArgument);
      for (DatabaseArgument argument : args) {
        writer.startNode("argument");
        field(writer, argument);
        attr(writer, "direction", argument.getParameterType().name());
        attr(writer, "index", String.valueOf(argument.getIndex()));
        // Compared by identity, so only the State's own return argument gets the mark.
        if (argument == s.returnArgument) attr(writer, "return", "true");
        writer.endNode();
      }
      writer.endNode();
    }
    writer.endNode();
  }

  /** Reads the model from the reader standing at its element. */
  @NotNull
  public static State deserialize(@NotNull HierarchicalStreamReader reader) {
    List<DatabaseSchema> schemas = new ArrayList<DatabaseSchema>();
    List<DatabaseTableData> tables = new ArrayList<DatabaseTableData>();
    List<DatabaseProcedure> procedures = new ArrayList<DatabaseProcedure>();
    // Each child is entered with moveDown and left with moveUp, which keeps the reader at the
    // model element between children; unknown elements are passed over.
    while (reader.hasMoreChildren()) {
      reader.moveDown();
      String node = reader.getNodeName();
      if ("schema".equals(node)) {
        schemas.add(new DatabaseSchema(reader.getAttribute("catalog"), reader.getAttribute("name")));
      }
      else if ("table".equals(node)) {
        tables.add(readTable(reader));
      }
      else if ("routine".equals(node)) {
        procedures.add(readRoutine(reader));
      }
      reader.moveUp();
    }
    // Every table must have the full list before any foreign key is resolved, because a key may
    // refer to a table read after its own.
    for (DatabaseTableData table : tables) table.resolveReferences(tables);
    for (DatabaseTableData table : tables) {
      for (DatabaseForeignKey fk : table.getForeignKeys()) {
        // A key of orders that refers to customers is added to customers' exported keys; a key
        // whose target is not among the read tables is added nowhere.
        if (fk.getRefTable() instanceof DatabaseTableData) ((DatabaseTableData)fk.getRefTable()).getExportedKeys().add(fk);
      }
    }
    // State sorts copies of the lists and adds the schemas of all objects to the listed schemas.
    return new State(tables, procedures, schemas);
  }

  private static DatabaseTableData readTable(HierarchicalStreamReader reader) {
    // Each table gets its own new schema object built from its attributes; equal schemas are
    // merged later by State's TreeSet.
    DatabaseTableData table = new DatabaseTableData(reader.getAttribute("name"), reader.getAttribute("schema"), reader.getAttribute("catalog"),
                                                    kindOf(reader.getAttribute("kind")));
    table.setComment(reader.getAttribute("remarks"));
    // Details are gathered in a fresh State and installed once, with updateState, after all
    // children are read.
    DatabaseTableData.State s = new DatabaseTableData.State();
    while (reader.hasMoreChildren()) {
      reader.moveDown();
      String node = reader.getNodeName();
      if ("column".equals(node)) {
        DatabaseTableFieldData column = new DatabaseTableFieldData(reader.getAttribute("name"), reader.getAttribute("sql-type"),
                                                                   intAttr(reader, "jdbc-type"), intAttr(reader, "length"),
                                                                   intAttr(reader, "scale"), boolAttr(reader, "nullable"), table);
        column.setDefault(reader.getAttribute("default"));
        column.setComment(reader.getAttribute("remarks"));
        // The position is narrowed to short, so a value outside that range wraps, e.g. 40000 reads
        // as -25536.
        column.setPosition((short)intAttr(reader, "position"));
        // The flags are kept by column name in the State's sets, matching how serialize writes
        // them.
        if (boolAttr(reader, "auto-increment")) s.autoIncrement.add(column.getName());
        if (boolAttr(reader, "version")) s.versionColumns.add(column.getName());
        s.columns.add(column);
      }
      else if ("primary-key".equals(node)) {
        // A second primary-key element would replace the first.
        s.primaryKey = readKey(reader, new DatabaseTableKey(table));
      }
      else if ("foreign-key".equals(node)) {
        DatabaseForeignKey fk = readKey(reader, new DatabaseForeignKey(table));
        fk.setRefCatalog(reader.getAttribute("ref-catalog"));
        fk.setRefSchema(reader.getAttribute("ref-schema"));
        fk.setRefTableName(reader.getAttribute("ref-table"));
        fk.setRefColumnNames(split(reader.getAttribute("ref-columns")));
        // A missing rule reads as NO_ACTION and a missing deferrability as NOT_DEFERRABLE; a name
        // outside the enum makes valueOf throw IllegalArgumentException.
        fk.setUpdateRule(DasForeignKey.RuleAction.valueOf(StringUtil.notNullize(reader.getAttribute("update-rule"), "NO_ACTION")));
        fk.setDeleteRule(DasForeignKey.RuleAction.valueOf(StringUtil.notNullize(reader.getAttribute("delete-rule"), "NO_ACTION")));
        fk.setDeferrability(DasForeignKey.Deferrability.valueOf(StringUtil.notNullize(reader.getAttribute("deferrability"), "NOT_DEFERRABLE")));
        s.foreignKeys.add(fk);
      }
      else if ("index".equals(node)) {
        s.indices.add(readKey(reader, new DatabaseIndex(table)));
      }
      reader.moveUp();
    }
    table.updateState(s);
    return table;
  }

  private static DatabaseProcedure readRoutine(HierarchicalStreamReader reader) {
    // A missing kind reads as NONE, and each routine gets its own schema object built from its
    // attributes.
    DatabaseProcedure routine = new DatabaseProcedure(reader.getAttribute("name"),
                                                      new DatabaseSchema(reader.getAttribute("catalog"), reader.getAttribute("schema")),
                                                      reader.getAttribute("package"),
                                                      DasRoutine.Kind.valueOf(StringUtil.notNullize(reader.getAttribute("kind"), "NONE")));
    routine.setComment(reader.getAttribute("remarks"));
    List<DatabaseArgument> args = new ArrayList<DatabaseArgument>();
    DatabaseArgument returnArgument = null;
    while (reader.hasMoreChildren()) {
      reader.moveDown();
      if ("argument".equals(reader.getNodeName())) {
        // A missing direction reads as UNKNOWN.
        DatabaseArgument argument = new DatabaseArgument(
          ProcedureParameterType.valueOf(StringUtil.notNullize(reader.getAttribute("direction"), "UNKNOWN")), reader.getAttribute("name"),
          reader.getAttribute("sql-type"), intAttr(reader, "jdbc-type"), intAttr(reader, "length"), intAttr(reader, "scale"),
          boolAttr(reader, "nullable"), routine);
        argument.setIndex(intAttr(reader, "index"));
        argument.setDefault(reader.getAttribute("default"));
        // An argument marked return becomes the return value and is kept out of the argument list;
        // if several are marked, the last one read wins.
        if (boolAttr(reader, "return")) returnArgument = argument;
        else args.add(argument);
      }
      reader.moveUp();
    }
    routine.updateState(new DatabaseProcedure.State(args, returnArgument));
    return routine;
  }

  private static ObjectKind kindOf(String name) {
    // Only these five kinds are recognised; a missing or other name reads as TABLE, e.g. PROCEDURE
    // gives TABLE.
    for (ObjectKind kind : Arrays.asList(ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.MAT_VIEW, ObjectKind.SEQUENCE, ObjectKind.SYNONYM)) {
      if (Comparing.equal(kind.name(), name)) return kind;
    }
    return ObjectKind.TABLE;
  }

  private static <T extends DatabaseKIFK> T readKey(HierarchicalStreamReader reader, T key) {
    key.setName(reader.getAttribute("name"));
    // unique is written only for unique keys, so a missing attribute reads as not unique.
    key.setUnique(boolAttr(reader, "unique"));
    key.setColumnNames(split(reader.getAttribute("columns")));
    return key;
  }

  private static void key(HierarchicalStreamWriter writer, String node, DatabaseKIFK key) {
    writer.startNode(node);
    attr(writer, "name", key.getName());
    if (key.isUnique()) attr(writer, "unique", "true");
    // Column names are joined with a bare comma, the form that split reads back.
    attr(writer, "columns", StringUtil.join(key.getColumnsRef().names(), ","));
    if (key instanceof DatabaseForeignKey) {
      DatabaseForeignKey fk = (DatabaseForeignKey)key;
      // Null reference names are left out, while the rules and deferrability are always written by
      // their enum names.
      attr(writer, "ref-catalog", fk.getRefCatalog());
      attr(writer, "ref-schema", fk.getRefSchema());
      attr(writer, "ref-table", fk.getRefTableName());
      attr(writer, "ref-columns", StringUtil.join(fk.getRefColumnNames(), ","));
      attr(writer, "update-rule", fk.getUpdateRule().name());
      attr(writer, "delete-rule", fk.getDeleteRule().name());
      attr(writer, "deferrability", fk.getDeferrability().name());
    }
    writer.endNode();
  }

  private static void field(HierarchicalStreamWriter writer, DatabaseFieldBase field) {
    attr(writer, "name", field.getName());
    attr(writer, "sql-type", field.getSqlType());
    attr(writer, "jdbc-type", String.valueOf(field.getJdbcType()));
    attr(writer, "length", String.valueOf(field.getLength()));
    attr(writer, "scale", String.valueOf(field.getScale()));
    attr(writer, "nullable", String.valueOf(field.isNullable()));
    attr(writer, "default", field.getDefault());
  }

  private static void attr(HierarchicalStreamWriter writer, String name, @Nullable String value) {
    // Null values are left out rather than written, so they read back as null.
    if (value != null) writer.addAttribute(name, value);
  }

  private static int intAttr(HierarchicalStreamReader reader, String name) {
    // A missing or non-numeric attribute reads as 0.
    return StringUtil.parseInt(reader.getAttribute(name), 0);
  }

  private static boolean boolAttr(HierarchicalStreamReader reader, String name) {
    // Only the text true, in any letter case, reads as true; a missing attribute reads as false.
    return Boolean.parseBoolean(reader.getAttribute(name));
  }

  private static List<String> split(@Nullable String names) {
    // Splits on commas without trimming, e.g. "a,b" gives [a, b] while "a, b" keeps the space in "
    // b"; an empty or missing value gives an empty list.
    return StringUtil.isEmpty(names) ? Collections.<String>emptyList() : Arrays.asList(names.split(","));
  }
}
