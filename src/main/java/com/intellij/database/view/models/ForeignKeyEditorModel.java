/*
 * Edits a foreign key's target table, column pairs and rules directly on the key object. Each
 * setter returns early when the value is unchanged; otherwise it writes the value and marks a
 * change that a later commit announces. getRefs returns a read-only view, and setRefs stores a
 * copy of the list it is given.
 */
package com.intellij.database.view.models;

import com.intellij.database.model.DasForeignKey;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeForeignKey;
import com.intellij.database.schemaEditor.model.DeTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The editor model of a foreign key: its target table, its column pairs and its rules. A new
 * target table takes the pairs' target columns of the same names (stubs where it has none).
 */
public class ForeignKeyEditorModel extends ObjectEditorModel<DeForeignKey> {
  public ForeignKeyEditorModel(@NotNull EditorModelsCache cache, @NotNull DeForeignKey key) {
    super(cache, key);
  }

  @NotNull
  public DeTable getTable() {
    return getObject().table;
  }

  @Nullable
  public DeTable getTargetTable() {
    return getObject().target;
  }

  public void setTargetTable(@Nullable DeTable target) {
    DeForeignKey fk = getObject();
    // Compared by identity, so setting the same table keeps the pairs as they are.
    if (target == fk.target) return;
    fk.target = target;
    List<DeForeignKey.Ref> refs = new ArrayList<DeForeignKey.Ref>();
    for (DeForeignKey.Ref ref : fk.refs) {
      // Matches by the old target column's name. For example, a pair targeting "id" moves to the
      // new table's "id" column if that table has one.
      DeColumn column = target == null ? null : target.findColumn(ref.target.name);
      // The source column ref.ref is kept. Without a new target table, the stub is made under the
      // key's own table.
      refs.add(new DeForeignKey.Ref(ref.ref, column != null ? column : EditorModelUtil.createStubColumn(ref.target.name, target != null ? target : fk.table)));
    }
    // The list is replaced rather than edited, so views taken earlier from getRefs still show the
    // old pairs.
    fk.refs = refs;
    changed();
  }

  @NotNull
  public List<DeForeignKey.Ref> getRefs() {
    return Collections.unmodifiableList(getObject().refs);
  }

  public int getRefsCount() {
    return getObject().refs.size();
  }

  public void setRefs(@NotNull List<DeForeignKey.Ref> refs) {
    // List.equals compares element by element, so an equal list marks no change.
    if (refs.equals(getObject().refs)) return;
    // Copies the list, so later changes to the caller's list don't reach the key.
    getObject().refs = new ArrayList<DeForeignKey.Ref>(refs);
    changed();
  }

  @NotNull
  public DasForeignKey.RuleAction getDeleteRule() {
    return getObject().deleteRule;
  }

  public void setDeleteRule(@NotNull DasForeignKey.RuleAction rule) {
    if (rule == getObject().deleteRule) return;
    getObject().deleteRule = rule;
    changed();
  }

  @NotNull
  public DasForeignKey.RuleAction getUpdateRule() {
    return getObject().updateRule;
  }

  public void setUpdateRule(@NotNull DasForeignKey.RuleAction rule) {
    if (rule == getObject().updateRule) return;
    getObject().updateRule = rule;
    changed();
  }

  @NotNull
  public DasForeignKey.Deferrability getDeferrability() {
    return getObject().deferrability;
  }

  public void setDeferrability(@NotNull DasForeignKey.Deferrability deferrability) {
    if (deferrability == getObject().deferrability) return;
    getObject().deferrability = deferrability;
    changed();
  }
}
