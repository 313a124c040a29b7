package com.intellij.database.util;

import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbElement;
import com.intellij.dbm.common.DbmSourceAware;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Collects the text of SQL statements as a dialect writes them: keywords, names (quoted as the
 * dialect needs, or always with quoteIdentifiers, and qualified by their schema with
 * qualifyReferences), symbols and literals. newStatement ends a statement; the text goes to the
 * given StringBuilder, statements separated by ";" and a new line.
 */
public class DdlBuilder {
  private final StringBuilder myText;
  /**
   * The given builder may already hold text. Everything before myStart is left alone by
   * getStatement and clear.
   */
  private final int myStart;
  /**
   * This is where the statement being written begins: after the last ";\n", or at myStart.
   */
  private int myStatementStart;
  /**
   * Ended statements are kept trimmed and without their ";".
   */
  private final List<String> myStatements = new ArrayList<String>();
  private DatabaseDialectEx myDialect = GenericDialect.INSTANCE;
  private boolean myQualify;
  private boolean myQuote;

  public DdlBuilder() {
    this(new StringBuilder());
  }

  public DdlBuilder(@NotNull StringBuilder text) {
    myText = text;
    myStart = myStatementStart = text.length();
  }

  @NotNull
  public DdlBuilder withDialect(@NotNull DatabaseDialectEx dialect) {
    myDialect = dialect;
    return this;
  }

  @NotNull
  public DatabaseDialectEx getDialect() {
    return myDialect;
  }

  /** Names of objects in a schema are written with their schema (and database). */
  @NotNull
  public DdlBuilder qualifyReferences(boolean qualify) {
    myQualify = qualify;
    return this;
  }

  public boolean isQualifying() {
    return myQualify;
  }

  /** Every name is quoted, not only those that need it. */
  @NotNull
  public DdlBuilder quoteIdentifiers(boolean quote) {
    myQuote = quote;
    return this;
  }

  public boolean isQuoting() {
    return myQuote;
  }

  /**
   * Writes by the project's SQL code style. Its settings (line breaks, wraps, alignment) are for
   * the formatter; none of them changes what the builder writes, so it stays as it is.
   */
  @NotNull
  public DdlBuilder applyCodeStyle(@Nullable Project project) {
    return this;
  }

  /** The dialect of the element's data source. */
  @NotNull
  public DdlBuilder configureFor(@NotNull DbElement element) {
    return withDialect(DbImplUtil.getDatabaseDialect(element));
  }

  /** The dialect and the rules of the other builder. */
  @NotNull
  public DdlBuilder configureFrom(@NotNull DdlBuilder other) {
    return withDialect(other.myDialect).qualifyReferences(other.myQualify).quoteIdentifiers(other.myQuote);
  }

  @NotNull
  public DdlBuilder keyword(@NotNull String keyword) {
    // Keywords are upper-cased with Locale.ROOT, so the text doesn't depend on the default locale.
    return plain(keyword.toUpperCase(Locale.ROOT));
  }

  @NotNull
  public DdlBuilder keywords(@NotNull String... keywords) {
    for (int i = 0; i < keywords.length; i++) {
      if (i > 0) space();
      keyword(keywords[i]);
    }
    return this;
  }

  @NotNull
  public DdlBuilder space() {
    return plain(" ");
  }

  @NotNull
  public DdlBuilder newLine() {
    return plain("\n");
  }

  @NotNull
  public DdlBuilder symbol(@NotNull String symbol) {
    return plain(symbol);
  }

  /** A literal as SQL text (numbers, quoted strings). */
  @NotNull
  public DdlBuilder literal(@NotNull String text) {
    return plain(text);
  }

  @NotNull
  public DdlBuilder plain(@NotNull String text) {
    myText.append(text);
    return this;
  }

  /** A name, quoted where the dialect needs it. */
  @NotNull
  public DdlBuilder identifier(@NotNull String name) {
    return plain(myDialect.quoteIdentifier(name, myQuote, false));
  }

  @NotNull
  public DdlBuilder alias(@NotNull String alias) {
    return identifier(alias);
  }

  @NotNull
  public DdlBuilder columnRef(@NotNull String column) {
    return identifier(column);
  }

  /** The object's name, with its schema when the builder qualifies references. */
  @NotNull
  public DdlBuilder qualifiedRef(@NotNull DasObject object) {
    return myDialect.qualifiedIdentifier(this, object.getName(), null, object);
  }

  /** The data type of a column or an argument as the dialect spells it. */
  @NotNull
  public DdlBuilder type(@NotNull DasTypedObject object) {
    DataType type = object.getDataType();
    // GenericDialect maps the type itself; other dialects write the type's specification as
    // stored.
    return plain(myDialect instanceof GenericDialect ? ((GenericDialect)myDialect).sqlType(type) : type.getSpecification());
  }

  /** The statements that make the object (a table, view, routine, index, column, key or foreign key) as the dialect writes them. */
  @NotNull
  public DdlBuilder element(@NotNull DasObject object) {
    ObjectKind kind = object.getKind();
    if (kind == ObjectKind.TABLE) return myDialect.sqlCreateTable(this, Collections.singletonList((DasTable)object), true, null);
    if (kind == ObjectKind.VIEW) {
      String source = object instanceof DbmSourceAware ? ((DbmSourceAware)object).getSourceText() : null;
      // A view whose source text is unknown gets an empty source.
      return myDialect.sqlCreateView(this, (DasTable)object, object.getName(), source == null ? "" : source).newStatement();
    }
    if (object instanceof DasRoutine) return myDialect.sqlDefineProcedure(this, (DasRoutine)object).newStatement();
    DasObject parent = object.getDbParent();
    // The index's parent gives the table name.
    if (object instanceof DasIndex) return myDialect.sqlCreateIndex(this, (DasIndex)object, object.getName(), parent.getName(), "").newStatement();
    if (object instanceof DasColumn) {
      DasColumn column = (DasColumn)object;
      return myDialect.sqlAddColumn(this, column, column.getTable().getColumnAttrs(column)).newStatement();
    }
    if (object instanceof DasForeignKey) return myDialect.sqlAddForeignKey(this, (DasForeignKey)object, true, false).newStatement();
    // Primary keys are matched before the general key branch below, so only non-primary keys
    // become unique constraints.
    if (object instanceof DasTableKey && ((DasTableKey)object).isPrimary()) return myDialect.sqlAddPrimaryKey(this, (DasTableKey)object).newStatement();
    if (object instanceof DasTableKey) {
      List<DasColumn> columns = new ArrayList<DasColumn>();
      for (DasColumn column : DasUtil.getColumns(parent)) {
        // Columns are matched by exact name and taken in the table's column order, not the key's
        // order.
        if (((DasTableKey)object).getColumnsRef().names().contains(column.getName())) columns.add(column);
      }
      return myDialect.sqlAddUniqueConstraint(this, (DasTable)parent, object, object.getName(), columns).newStatement();
    }
    // Kinds not handled above, such as a schema, throw here.
    throw new UnsupportedOperationException("No definition of a " + kind);
  }

  /** Ends the statement written since the last one. */
  @NotNull
  public DdlBuilder newStatement() {
    String statement = myText.substring(myStatementStart).trim();
    // A blank statement records nothing and adds no ";", so repeated calls never make empty
    // statements.
    if (statement.isEmpty()) return this;
    myStatements.add(statement);
    // The separator follows the untrimmed text, and the recorded copy is the trimmed one.
    myText.append(";\n");
    // The next statement starts after the separator.
    myStatementStart = myText.length();
    return this;
  }

  /** All the text written. */
  @NotNull
  public String getStatement() {
    // This includes the ";\n" separators and any unfinished statement.
    return myText.substring(myStart);
  }

  /** The statements ended so far and the one being written. */
  @NotNull
  public List<String> getStatements() {
    List<String> result = new ArrayList<String>(myStatements);
    // Text written after the last ended statement is included when it is not blank. For "a;\n b"
    // the result is ["a", "b"].
    String last = myText.substring(myStatementStart).trim();
    if (!last.isEmpty()) result.add(last);
    return result;
  }

  @NotNull
  public DdlBuilder clear() {
    // This cuts back to the builder's start; text the given StringBuilder held before stays.
    myText.setLength(myStart);
    myStatementStart = myStart;
    myStatements.clear();
    return this;
  }

  @Override
  public String toString() {
    return getStatement();
  }
}
