package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbTable;
import com.intellij.database.schemaEditor.SchemaEditor;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.vfs.ObjectPath;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The database of the generic SQL dialect: any database. It knows the usual shape of a model
 * (database, schema, table, column, ...) and quotes names with double quotes; it writes no DDL of
 * its own, since the statements differ from one database to the next.
 */
public class GenericDialect extends DatabaseDialectEx {
  public static final GenericDialect INSTANCE = new GenericDialect();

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

  @NotNull
  @Override
  public String getDisplayName() {
    return "Generic";
  }

  @Override
  public String quoteIdentifier(String name, boolean force, boolean unquote) {
    if (name == null) return null;
    boolean quoted = name.length() > 1 && name.startsWith("\"") && name.endsWith("\"");
    if (unquote) return quoted ? name.substring(1, name.length() - 1).replace("\"\"", "\"") : name;
    if (quoted) return name;
    boolean plain = name.matches("[A-Za-z_][A-Za-z0-9_$#]*");
    return force || !plain ? "\"" + name.replace("\"", "\"\"") + "\"" : name;
  }

  @Override
  public boolean supportsQualifiedAsteriskInCalls() {
    return false;
  }

  @NotNull
  @Override
  public Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    return Casing.EXACT;
  }

  @NotNull
  @Override
  public SchemaEditor getSchemaEditor() {
    return new SchemaEditor() {
    };
  }

  @NotNull
  @Override
  public MetaModel<?> getMetaModel() {
    return META_MODEL;
  }

  @Override
  public DdlBuilder qualifiedIdentifier(DdlBuilder builder, String quoteString, DasObject self, DasObject target) {
    throw new UnsupportedOperationException("The generic dialect writes no qualifiedIdentifier");
  }

  @Override
  public DdlBuilder sqlDropColumn(DdlBuilder builder, DasColumn column) throws UnsupportedOperationException {
    throw new UnsupportedOperationException("The generic dialect writes no sqlDropColumn");
  }

  @Override
  public DdlBuilder sqlDropTable(DdlBuilder builder, DasTable table, boolean ifExists, boolean cascade, DasModel model) {
    throw new UnsupportedOperationException("The generic dialect writes no sqlDropTable");
  }

  @Override
  public DdlBuilder sqlAddPrimaryKey(DdlBuilder builder, DasTableKey key) {
    throw new UnsupportedOperationException("The generic dialect writes no sqlAddPrimaryKey");
  }

  @Override
  public DdlBuilder sqlAlterColumnDefinition(DdlBuilder builder, DasColumn oldColumn, DasColumn newColumn, boolean showIdentity) {
    throw new UnsupportedOperationException("The generic dialect writes no sqlAlterColumnDefinition");
  }

  @Override
  public DdlBuilder sqlDropPrimaryKey(DdlBuilder builder, DasTableKey key) {
    throw new UnsupportedOperationException("The generic dialect writes no sqlDropPrimaryKey");
  }

  @Override
  public DdlBuilder sqlDropForeignKey(DdlBuilder builder, DasTable table, DasForeignKey key, String quoteString) {
    throw new UnsupportedOperationException("The generic dialect writes no sqlDropForeignKey");
  }

  @Override
  public DdlBuilder sqlCreateTable(DdlBuilder builder, List<? extends DasTable> tables, boolean original, Set<? extends DasForeignKey> allowed) {
    throw new UnsupportedOperationException("The generic dialect writes no sqlCreateTable");
  }

  @Override
  public DdlBuilder sqlDefineForeignKey(DdlBuilder builder, DasForeignKey item, boolean skipIdentifier) {
    throw new UnsupportedOperationException("The generic dialect writes no sqlDefineForeignKey");
  }

  @Override
  public DdlBuilder sqlDefineColumn(DdlBuilder builder, DasColumn column, boolean skipDefault) {
    throw new UnsupportedOperationException("The generic dialect writes no sqlDefineColumn");
  }

  @Override
  public DdlBuilder sqlDefineProcedure(DdlBuilder builder, DasRoutine routine) {
    throw new UnsupportedOperationException("The generic dialect writes no sqlDefineProcedure");
  }

  @Override
  public DdlBuilder sqlDefinePrototype(DdlBuilder builder, DasRoutine routine, boolean local) {
    throw new UnsupportedOperationException("The generic dialect writes no sqlDefinePrototype");
  }

  @Override
  public DdlBuilder sqlRenameTable(DdlBuilder builder, DasTable table, String newName) {
    throw new UnsupportedOperationException("The generic dialect writes no sqlRenameTable");
  }

  @Override
  public DdlBuilder sqlCreateView(DdlBuilder builder, DasTable table, String name, String text) {
    throw new UnsupportedOperationException("The generic dialect writes no sqlCreateView");
  }

  @Override
  public DdlBuilder sqlRenameView(DdlBuilder builder, DasTable table, String name) {
    throw new UnsupportedOperationException("The generic dialect writes no sqlRenameView");
  }

  @Override
  public DdlBuilder sqlDropView(DdlBuilder builder, DasTable table, boolean skip) {
    throw new UnsupportedOperationException("The generic dialect writes no sqlDropView");
  }

  @Override
  public DdlBuilder sqlDropProcedure(DdlBuilder builder, DasRoutine routine) {
    throw new UnsupportedOperationException("The generic dialect writes no sqlDropProcedure");
  }

  @Override
  public DdlBuilder sqlCreateIndex(DdlBuilder builder, DasIndex index, String indexName, String tableName, String definition) {
    throw new UnsupportedOperationException("The generic dialect writes no sqlCreateIndex");
  }

  @Override
  public DdlBuilder sqlDropIndex(DdlBuilder builder, DasTable table, DasIndex index, String indexName, boolean ifExists) {
    throw new UnsupportedOperationException("The generic dialect writes no sqlDropIndex");
  }

  @Override
  public DdlBuilder sqlCreateSequence(DdlBuilder builder, DasTable table, String sequenceName, String minValue, String maxValue, String startValue, String increment, boolean cycle) {
    throw new UnsupportedOperationException("The generic dialect writes no sqlCreateSequence");
  }

  @Override
  public DdlBuilder sqlAlterSequence(DdlBuilder builder, DasTable table, String sequenceName, String minValue, String maxValue, String startValue, String increment, boolean cycle) {
    throw new UnsupportedOperationException("The generic dialect writes no sqlAlterSequence");
  }

  @Override
  public DdlBuilder sqlSequenceInformation(DdlBuilder builder, DasTable table) {
    throw new UnsupportedOperationException("The generic dialect writes no sqlSequenceInformation");
  }

  @Override
  public DdlBuilder sqlDropSequence(DdlBuilder builder, DasTable table, boolean skip) {
    throw new UnsupportedOperationException("The generic dialect writes no sqlDropSequence");
  }

  @Override
  public DdlBuilder sqlAddForeignKey(DdlBuilder builder, DasForeignKey foreignKey, boolean all, boolean quoted) {
    throw new UnsupportedOperationException("The generic dialect writes no sqlAddForeignKey");
  }

  @Override
  public DdlBuilder sqlAddUniqueConstraint(DdlBuilder builder, DasTable table, DasObject constraint, String constraintName, List<DasColumn> columns) {
    throw new UnsupportedOperationException("The generic dialect writes no sqlAddUniqueConstraint");
  }

  @Override
  public DdlBuilder sqlAddColumnAutoIncrement(DdlBuilder builder, DasColumn column) {
    throw new UnsupportedOperationException("The generic dialect writes no sqlAddColumnAutoIncrement");
  }

  @Override
  public DdlBuilder sqlAddColumnAutoIncrement(DdlBuilder builder, DasColumn column, String sequenceName) {
    throw new UnsupportedOperationException("The generic dialect writes no sqlAddColumnAutoIncrement");
  }

  @Override
  public DdlBuilder sqlDropConstraint(DdlBuilder builder, DasTable table, DasObject constraint, String constraintName) {
    throw new UnsupportedOperationException("The generic dialect writes no sqlDropConstraint");
  }

  @Override
  public DdlBuilder sqlInsertInto(DdlBuilder builder, DasTable table, List<String> columns, List<String> values) {
    throw new UnsupportedOperationException("The generic dialect writes no sqlInsertInto");
  }

  @Override
  public DdlBuilder sqlAddColumn(DdlBuilder builder, DasColumn column, Set<DasColumn.Attribute> attributes) {
    throw new UnsupportedOperationException("The generic dialect writes no sqlAddColumn");
  }

  @Override
  public String sqlViewDefinition(DasObject newValue) {
    throw new UnsupportedOperationException("The generic dialect writes no sqlViewDefinition");
  }

  @Override
  public String sqlTableDefinition(DasObject table) {
    throw new UnsupportedOperationException("The generic dialect writes no sqlTableDefinition");
  }

  @Override
  public String tryToLoadTableDefinition(DasTable table, Connection connection) throws Exception {
    throw new UnsupportedOperationException("The generic dialect writes no tryToLoadTableDefinition");
  }

  @Override
  public Map<String, Object> tryToLoadTableInfo(DbTable table, Connection connection) throws Exception {
    throw new UnsupportedOperationException("The generic dialect writes no tryToLoadTableInfo");
  }

  @Override
  public ObjectPath tryToLoadCurrentSchemaName(Connection connection) throws SQLException {
    throw new UnsupportedOperationException("The generic dialect writes no tryToLoadCurrentSchemaName");
  }

  @Override
  public String sqlSetCurrentSchema(ObjectPath schemaName) {
    throw new UnsupportedOperationException("The generic dialect writes no sqlSetCurrentSchema");
  }

  @Override
  public String sqlProcedureDefinition(DasRoutine routine) {
    throw new UnsupportedOperationException("The generic dialect writes no sqlProcedureDefinition");
  }

  @Override
  public DdlBuilder sqlDefinePrimaryKey(DdlBuilder builder, DasTableKey key) {
    throw new UnsupportedOperationException("The generic dialect writes no sqlDefinePrimaryKey");
  }

  @Override
  public String tryToLoadProcedureDefinition(DasRoutine routine, Connection connection) throws Exception {
    throw new UnsupportedOperationException("The generic dialect writes no tryToLoadProcedureDefinition");
  }

  @Override
  public String sqlPackageBodyDefinition(DasObject object) {
    throw new UnsupportedOperationException("The generic dialect writes no sqlPackageBodyDefinition");
  }

  @Override
  public String sqlPackageDefinition(DasObject object) {
    throw new UnsupportedOperationException("The generic dialect writes no sqlPackageDefinition");
  }

  @Override
  public String sqlSequenceDefinition(DasObject object) {
    throw new UnsupportedOperationException("The generic dialect writes no sqlSequenceDefinition");
  }

  @Override
  public String sqlSynonymDefinition(DasObject object) {
    throw new UnsupportedOperationException("The generic dialect writes no sqlSynonymDefinition");
  }

  @Override
  public String tryToLoadSynonymDefinition(DasTable das, Connection connection) throws Exception {
    throw new UnsupportedOperationException("The generic dialect writes no tryToLoadSynonymDefinition");
  }

  @Override
  public DdlBuilder sqlExplainPlan(DdlBuilder builder, String query, boolean simpleExplain) throws UnsupportedOperationException, IllegalArgumentException {
    throw new UnsupportedOperationException("The generic dialect writes no sqlExplainPlan");
  }

  @Override
  public boolean supportsInlineAddPrimaryKey() {
    return false;
  }

  @Override
  public boolean supportsInsertDefaultValues() {
    return false;
  }

  @Override
  public boolean supportsInsertDefaultIntoAutoVal() {
    return false;
  }

  @Override
  public DdlBuilder sqlAlterObjectComment(DdlBuilder ddl, DasObject obj) {
    throw new UnsupportedOperationException("The generic dialect writes no sqlAlterObjectComment");
  }
}
