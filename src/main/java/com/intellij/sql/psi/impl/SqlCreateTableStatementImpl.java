/*
 * Models a CREATE TABLE statement as a table for the database model. The table's children are the
 * definitions nested in it, and KEY and FOREIGN_KEY lookups also pick up constraints written
 * inline on a column. While names are resolved inside the statement, its columns are offered as
 * declarations before anything the base class offers. getColumnAttrs uses the same two sources,
 * inline constraints and table-level key column lists, to tell which key kinds a column belongs
 * to.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PsiTable;
import com.intellij.database.util.DasUtil;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateTableStatement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;
import com.intellij.util.containers.JBIterable;

import java.util.EnumSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * CREATE TABLE: a table whose columns and keys are the definitions inside it.
 */
public class SqlCreateTableStatementImpl extends SqlDefinitionImpl implements PsiTable, SqlCreateTableStatement {
  /**
   * Wraps a node of a freshly parsed tree.
   */
  public SqlCreateTableStatementImpl(ASTNode node) {
    super(node);
  }

  /**
   * Built from a stub, it takes the element type the stub carries.
   */
  public SqlCreateTableStatementImpl(SqlNamedElementStub<?> stub) {
    this(stub, stub.getStubType());
  }

  protected SqlCreateTableStatementImpl(SqlNamedElementStub<?> stub, IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.TABLE;
  }

  /** Its definitions; its keys and foreign keys are also those declared on a column (id integer PRIMARY KEY). */
  @NotNull
  @Override
  public <C> JBIterable<C> getDbChildren(@NotNull Class<C> clazz, @NotNull ObjectKind kind) {
    // The base result holds the named definitions directly nested in the statement, such as column
    // definitions and table-level keys.
    JBIterable<C> children = super.getDbChildren(clazz, kind);
    // Only key kinds need the extra pass, because for any other kind the inline constraints have
    // nothing to add.
    if (kind != ObjectKind.KEY && kind != ObjectKind.FOREIGN_KEY) return children;
    // For each column definition child, its own key children are appended after the table-level
    // ones, so "id int PRIMARY KEY" yields a key just as "PRIMARY KEY (id)" does.
    return children.append(PsiTreeUtil.getChildrenOfTypeAsList(this, SqlColumnDefinition.class), c -> c.getDbChildren(clazz, kind));
  }

  /** Inside the table (its keys, checks), its columns are in scope. */
  @Override
  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    // With no lastParent the lookup is not coming up from inside this statement, so no columns are
    // offered, and true lets the walk go on.
    if (lastParent == null) return true;
    for (DasColumn column : DasUtil.getColumns(this)) {
      // Columns that are not PSI elements are skipped, and a false from the processor stops the
      // whole walk at once.
      if (column instanceof PsiElement && !processor.execute((PsiElement)column, state)) return false;
    }
    // Columns go first, so a column shadows a routine parameter of the same name offered by the
    // base class.
    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }

  @Override
  public boolean isSystem() {
    // A table written in a script is never reported as a system table.
    return false;
  }

  @Override
  public boolean isTemporary() {
    return false;
  }

  /**
   * The keys a column is in: declared on the column itself, or naming it in the column list of a
   * key of the table.
   */
  @NotNull
  @Override
  public Set<DasColumn.Attribute> getColumnAttrs(@Nullable DasColumn column) {
    // Null, or a column from anywhere other than this SQL tree, gets the shared empty set.
    if (!(column instanceof SqlColumnDefinition)) return DasUtil.NO_ATTRS;
    // An EnumSet collapses duplicates, so a column that is both declared PRIMARY KEY inline and
    // listed in PRIMARY KEY (id) gets one PRIMARY_KEY.
    Set<DasColumn.Attribute> result = EnumSet.noneOf(DasColumn.Attribute.class);
    PsiElement columnElement = (PsiElement)column;
    // These are the constraints written inline on the column definition itself.
    for (SqlDefinition key : PsiTreeUtil.getChildrenOfTypeAsList(columnElement, SqlDefinition.class)) {
      add(result, key);
    }
    for (SqlDefinition key : PsiTreeUtil.getChildrenOfTypeAsList(this, SqlDefinition.class)) {
      SqlReferenceList columns = PsiTreeUtil.getChildOfType(key, SqlReferenceList.class);
      // Definitions with no column list, such as column definitions, cannot name the column and
      // are skipped.
      if (columns == null) continue;
      for (SqlReferenceExpression ref : columns.getReferenceList()) {
        // Names match case-insensitively. With "id int, a int, PRIMARY KEY (ID), UNIQUE (id, a)",
        // id gets PRIMARY_KEY and CANDIDATE_KEY, and a gets CANDIDATE_KEY. A column with a null
        // name matches nothing.
        if (column.getName() != null && column.getName().equalsIgnoreCase(ref.getName())) add(result, key);
      }
    }
    return result;
  }

  /**
   * Maps a constraint's element type to a column attribute; a unique key counts as a candidate
   * key, and any other definition type adds nothing.
   */
  private static void add(Set<DasColumn.Attribute> result, SqlDefinition key) {
    ASTNode node = key.getNode();
    if (node == null) return;
    if (node.getElementType() == SqlCompositeElementTypes.SQL_PRIMARY_KEY_DEFINITION) result.add(DasColumn.Attribute.PRIMARY_KEY);
    else if (node.getElementType() == SqlCompositeElementTypes.SQL_UNIQUE_KEY_DEFINITION) result.add(DasColumn.Attribute.CANDIDATE_KEY);
    else if (node.getElementType() == SqlCompositeElementTypes.SQL_FOREIGN_KEY_DEFINITION) result.add(DasColumn.Attribute.FOREIGN_KEY);
  }
}
