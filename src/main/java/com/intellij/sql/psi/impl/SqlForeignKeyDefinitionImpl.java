/*
 * Models a foreign key constraint, written either at table level or inline on a column, for the
 * database model. Its own columns come from its column list or from the enclosing column, and its
 * model parent skips a column to reach the table. The referenced table is found by resolving the
 * table reference in its REFERENCES part, and the referenced columns fall back to that table's
 * primary key. The ON DELETE and ON UPDATE actions are read by matching the constraint's flattened
 * text.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.MultiRef;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DasUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.SqlTableKeyDefinition;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlForeignKeyDefinitionImpl extends SqlDefinitionImpl implements SqlTableKeyDefinition, DasForeignKey {
  public SqlForeignKeyDefinitionImpl(ASTNode node) {
    super(node);
  }

  /**
   * Built from a stub, it takes the element type that the stub carries.
   */
  public SqlForeignKeyDefinitionImpl(SqlNamedElementStub<?> stub) {
    this(stub, stub.getStubType());
  }

  protected SqlForeignKeyDefinitionImpl(SqlNamedElementStub<?> stub, IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }

  @Override
  public ObjectKind getKind() {
    return ObjectKind.FOREIGN_KEY;
  }

  /** An unnamed foreign key has the empty name, as the model's unnamed keys. */
  @NotNull
  @Override
  public String getName() {
    // A null name from the base class, whether from the stub or from a missing name element,
    // becomes "".
    return StringUtil.notNullize(super.getName());
  }

  /** A foreign key declared on a column (REFERENCES t (id)) is the table's. */
  @Override
  public DasObject getDbParent() {
    DasObject parent = super.getDbParent();
    // For an inline key the model parent is the column's own parent, the table, so inline and
    // table-level keys end up under the same table.
    return parent instanceof SqlColumnDefinition ? parent.getDbParent() : parent;
  }

  /** The columns of its column list, or the column it is declared on. */
  @NotNull
  @Override
  public MultiRef<DasColumn> getColumnsRef() {
    // The raw PSI parent is passed rather than getDbParent(), so an inline key still sees the
    // column definition it sits in.
    return SqlUniqueKeyDefinitionImpl.columnsRef(PsiTreeUtil.getChildOfType(this, SqlReferenceList.class), getParent());
  }

  @Nullable
  private SqlReferenceExpression getRefTableReference() {
    SqlTableColumnsList list = PsiTreeUtil.getChildOfType(this, SqlTableColumnsList.class);
    // This is null when there is no REFERENCES list or when its table part is not a plain
    // reference.
    return list != null && list.getTableExpression() instanceof SqlReferenceExpression ? (SqlReferenceExpression)list.getTableExpression() : null;
  }

  /** The table its reference resolves to (of this file or of the data source). */
  @Nullable
  @Override
  public DasTable getRefTable() {
    SqlReferenceExpression ref = getRefTableReference();
    // Resolving may fail, and it may land on something that is not a table; both cases give null.
    PsiElement target = ref == null ? null : ref.resolve();
    return target instanceof DasTable ? (DasTable)target : null;
  }

  @NotNull
  @Override
  public String getRefTableName() {
    SqlReferenceExpression ref = getRefTableReference();
    // "" is returned both when there is no reference and when the reference has no name.
    return ref == null ? "" : StringUtil.notNullize(ref.getName());
  }

  /** The referenced columns listed, else those of the referenced table's primary key. */
  @NotNull
  @Override
  public MultiRef<? extends DasTypedObject> getRefColumns() {
    SqlTableColumnsList list = PsiTreeUtil.getChildOfType(this, SqlTableColumnsList.class);
    SqlReferenceList columns = list == null ? null : list.getColumnsReferenceList();
    // The table is only resolved when no columns are listed, so a listed REFERENCES t (a, b) never
    // triggers a resolve.
    DasTable table = columns == null ? getRefTable() : null;
    DasTableKey primaryKey = table == null ? null : DasUtil.getPrimaryKey(table);
    // If the table does not resolve or has no primary key, the column list is used, which may be
    // null.
    return primaryKey != null ? primaryKey.getColumnsRef() : SqlUniqueKeyDefinitionImpl.columnsRef(columns, null);
  }

  @NotNull
  @Override
  public RuleAction getDeleteRule() {
    // This reads the action written after ON DELETE, for example CASCADE.
    return getRule("DELETE");
  }

  @NotNull
  @Override
  public RuleAction getUpdateRule() {
    return getRule("UPDATE");
  }

  /** The action of ON DELETE or ON UPDATE as written; NO_ACTION when there is none. */
  @NotNull
  private RuleAction getRule(@NotNull String event) {
    StringBuilder words = new StringBuilder();
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (!(child instanceof PsiWhiteSpace) && !(child instanceof PsiComment)) words.append(' ').append(child.getText().toUpperCase(Locale.ROOT));
    }
    // The leading space keeps ON from matching inside a longer word, and only the five listed
    // actions are recognised.
    Matcher m = Pattern.compile(" ON " + event + " (NO ACTION|RESTRICT|CASCADE|SET NULL|SET DEFAULT)").matcher(words);
    // Only the first match counts. A space becomes an underscore to give the enum name, so "SET
    // NULL" maps to SET_NULL, and any other text maps to NO_ACTION.
    return m.find() ? RuleAction.valueOf(m.group(1).replace(' ', '_')) : RuleAction.NO_ACTION;
  }
}
