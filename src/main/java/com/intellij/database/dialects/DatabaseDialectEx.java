/*
 * Declares the contract a database dialect fills in to produce and read back SQL. Most methods
 * take a DdlBuilder for one operation on tables, views, columns, keys, indexes, sequences,
 * routines or constraints and return a non-null DdlBuilder. Others return definition text as a
 * String, or read definitions, table details and the current schema over a live JDBC Connection.
 * The supports flags let callers check whether a dialect handles an operation before asking for
 * its SQL.
 */
package com.intellij.database.dialects;

import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.MetaModel;
import com.intellij.database.psi.DbTable;
import com.intellij.database.schemaEditor.SchemaEditor;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.vfs.ObjectPath;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DatabaseDialectEx implements DatabaseDialect, CasingProvider {

    @NotNull
    public abstract SchemaEditor getSchemaEditor();

    @NotNull
    public abstract MetaModel<?> getMetaModel();

    /**
     * self may be null while target may not; the quote string is passed in by the caller.
     */
    @NotNull
    public abstract DdlBuilder qualifiedIdentifier(DdlBuilder builder, @NotNull String quoteString, @Nullable DasObject self, @NotNull DasObject target);

    /**
     * UnsupportedOperationException is unchecked, so callers are not forced to catch it;
     * supportsDropColumn is the matching flag.
     */
    @NotNull
    public abstract DdlBuilder sqlDropColumn(@NotNull DdlBuilder builder, @NotNull DasColumn column) throws UnsupportedOperationException;

    /**
     * ifExists and cascade choose optional forms of the drop, and the model is required alongside
     * the table.
     */
    @NotNull
    public abstract DdlBuilder sqlDropTable(@NotNull DdlBuilder builder,
                                            @NotNull DasTable table,
                                            boolean ifExists,
                                            boolean cascade,
                                            @NotNull DasModel model);

    @NotNull
    public abstract DdlBuilder sqlAddPrimaryKey(@NotNull DdlBuilder builder, @NotNull DasTableKey key);

    @NotNull
    public abstract DdlBuilder sqlAlterColumnDefinition(@NotNull DdlBuilder builder, @NotNull DasColumn oldColumn, @NotNull DasColumn newColumn, boolean showIdentity);

    @NotNull
    public abstract DdlBuilder sqlDropPrimaryKey(@NotNull DdlBuilder builder, @NotNull DasTableKey key);

    /**
     * key may be null while the table and quote string are required.
     */
    @NotNull
    public abstract DdlBuilder sqlDropForeignKey(@NotNull DdlBuilder builder, @NotNull DasTable table, @Nullable DasForeignKey key, @NotNull String quoteString);

    /**
     * Takes several tables in one call; allowed may be null.
     */
    @NotNull
    public abstract DdlBuilder sqlCreateTable(@NotNull DdlBuilder builder, @NotNull List<? extends DasTable> tables, boolean original, @Nullable Set<? extends DasForeignKey> allowed);

    @NotNull
    public abstract DdlBuilder sqlDefineForeignKey(@NotNull DdlBuilder builder, DasForeignKey item, boolean skipIdentifier);

    @NotNull
    public abstract DdlBuilder sqlDefineColumn(@NotNull DdlBuilder builder, DasColumn column, boolean skipDefault);

    @NotNull
    public abstract DdlBuilder sqlDefineProcedure(@NotNull DdlBuilder builder, @NotNull DasRoutine routine);

    @NotNull
    public abstract DdlBuilder sqlDefinePrototype(DdlBuilder builder, DasRoutine routine, boolean local);

    @NotNull
    public abstract DdlBuilder sqlRenameTable(@NotNull DdlBuilder builder, @NotNull DasTable table, @NotNull String newName);

    @NotNull
    public abstract DdlBuilder sqlCreateView(@NotNull DdlBuilder builder, @NotNull DasTable table, @NotNull String name, @NotNull String text);

    @NotNull
    public abstract DdlBuilder sqlRenameView(@NotNull DdlBuilder builder, @NotNull DasTable table, @NotNull String name);

    @NotNull
    public abstract DdlBuilder sqlDropView(@NotNull DdlBuilder builder, @NotNull DasTable table, boolean skip);

    @NotNull
    public abstract DdlBuilder sqlDropProcedure(@NotNull DdlBuilder builder, @NotNull DasRoutine routine);

    @NotNull
    public abstract DdlBuilder sqlCreateIndex(@NotNull DdlBuilder builder, @NotNull DasIndex index, @NotNull String indexName, @NotNull String tableName, @NotNull String definition);

    /**
     * The index object may be null but its name is required, so callers without an index object
     * still pass the name.
     */
    @NotNull
    public abstract DdlBuilder sqlDropIndex(@NotNull DdlBuilder builder, @NotNull DasTable table, @Nullable DasIndex index, @NotNull String indexName, boolean ifExists);

    /**
     * All sequence settings are passed as Strings, and create and alter take the same parameters.
     */
    @NotNull
    public abstract DdlBuilder sqlCreateSequence(@NotNull DdlBuilder builder, @NotNull DasTable table, @NotNull String sequenceName, @NotNull String minValue, @NotNull String maxValue, @NotNull String startValue, @NotNull String increment, boolean cycle);

    @NotNull
    public abstract DdlBuilder sqlAlterSequence(@NotNull DdlBuilder builder, @NotNull DasTable table, @NotNull String sequenceName, @NotNull String minValue, @NotNull String maxValue, @NotNull String startValue, @NotNull String increment, boolean cycle);

    @NotNull
    public abstract DdlBuilder sqlSequenceInformation(@NotNull DdlBuilder builder, @NotNull DasTable table);

    @NotNull
    public abstract DdlBuilder sqlDropSequence(@NotNull DdlBuilder builder, @NotNull DasTable table, boolean skip);

    @NotNull
    public abstract DdlBuilder sqlAddForeignKey(@NotNull DdlBuilder builder, @NotNull DasForeignKey foreignKey, boolean all, boolean quoted);

    /**
     * constraint may be null but its name is required; sqlDropConstraint follows the same pattern.
     */
    @NotNull
    public abstract DdlBuilder sqlAddUniqueConstraint(@NotNull DdlBuilder builder, @NotNull DasTable table, @Nullable DasObject constraint, @NotNull String constraintName, @NotNull List<DasColumn> columns);

    @NotNull
    public abstract DdlBuilder sqlAddColumnAutoIncrement(@NotNull DdlBuilder builder, @NotNull DasColumn column);

    /**
     * Overload that also takes the name of a sequence.
     */
    @NotNull
    public abstract DdlBuilder sqlAddColumnAutoIncrement(@NotNull DdlBuilder builder, @NotNull DasColumn column, @NotNull String sequenceName);

    @NotNull
    public abstract DdlBuilder sqlDropConstraint(@NotNull DdlBuilder builder, @NotNull DasTable table, @Nullable DasObject constraint, @NotNull String constraintName);

    @NotNull
    public abstract DdlBuilder sqlInsertInto(@NotNull DdlBuilder builder, @NotNull DasTable table, @NotNull List<String> columns, @NotNull List<String> values);

    @NotNull
    public abstract DdlBuilder sqlAddColumn(@NotNull DdlBuilder builder, @NotNull DasColumn column, @NotNull Set<DasColumn.Attribute> attributes);

    abstract public String sqlViewDefinition(@NotNull DasObject newValue);

    @NotNull
    abstract public String sqlTableDefinition(@NotNull DasObject table);

    /**
     * The tryToLoad methods read through a live JDBC Connection and declare Exception, so callers
     * must handle any checked failure.
     */
    @NotNull
    public abstract String tryToLoadTableDefinition(@NotNull DasTable table, @NotNull Connection connection) throws Exception;

    @NotNull
    public abstract Map<String, Object> tryToLoadTableInfo(@NotNull DbTable table, @NotNull Connection connection) throws Exception;

    /**
     * May return null; this loader alone narrows the declared failure to SQLException.
     */
    @Nullable
    public abstract ObjectPath tryToLoadCurrentSchemaName(@NotNull Connection connection) throws SQLException;

    /**
     * Takes the same ObjectPath type that tryToLoadCurrentSchemaName returns; the result carries
     * no nullness annotation.
     */
    abstract public String sqlSetCurrentSchema(@NotNull ObjectPath schemaName);

    @NotNull
    public abstract String sqlProcedureDefinition(@NotNull DasRoutine routine);

    @NotNull
    public abstract DdlBuilder sqlDefinePrimaryKey(@NotNull DdlBuilder builder, @NotNull DasTableKey key);

    @NotNull
    public abstract String tryToLoadProcedureDefinition(@NotNull DasRoutine routine, @NotNull Connection connection) throws Exception;

    @NotNull
    public abstract String sqlPackageBodyDefinition(@NotNull DasObject object);

    @NotNull
    public abstract String sqlPackageDefinition(@NotNull DasObject object);

    @NotNull
    public abstract String sqlSequenceDefinition(@NotNull DasObject object);

    @NotNull
    public abstract String sqlSynonymDefinition(@NotNull DasObject object);

    @NotNull
    public abstract String tryToLoadSynonymDefinition(DasTable das, Connection connection) throws Exception;

    /**
     * Declares two unchecked exceptions; simpleExplain picks between two forms of the plan
     * request.
     */
    @NotNull
    public abstract DdlBuilder sqlExplainPlan(@NotNull DdlBuilder builder, @NotNull String query, boolean simpleExplain) throws UnsupportedOperationException, IllegalArgumentException;

    /**
     * Capability flags, several named like the sql method for the same operation, so a caller can
     * check one before building that statement.
     */
    public abstract boolean supportsInlineAddPrimaryKey();

    public abstract boolean supportsInsertDefaultValues();

    public abstract boolean supportsInsertDefaultIntoAutoVal();

    public abstract DdlBuilder sqlAlterObjectComment(@NotNull DdlBuilder ddl, @NotNull DasObject obj);

    public abstract boolean supportsAddColumn();

    public abstract boolean supportsDropColumn();

    public abstract boolean supportsAddPrimaryKey();

    public abstract boolean supportsDropPrimaryKey();

    public abstract boolean supportsDropForeignKey();

    public abstract boolean supportsDropConstraint();

    public abstract boolean supportsDropIndex();

    public abstract boolean supportsDropView();

    public abstract boolean supportsDropSequence();

    public abstract boolean supportsDropProcedure();

    public abstract boolean supportsEmptyTables();

    /**
     * Named like tryToLoadTableInfo, so callers can check it before loading table details.
     */
    public abstract boolean supportsTableInfo();
}
