package com.intellij.database.view.editors;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.schemaEditor.model.DeModel;
import com.intellij.database.schemaEditor.model.DeNamespace;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.util.DasUtil;
import com.intellij.ui.EditorTextField;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Chooses a table by its name (schema.name or name): a table of the edited model, else one of the
 * data source's tables (exported into the model), else a stub of the name (shown as invalid).
 */
public class DatabaseTableRefEditor {
  @NotNull private final DeModel myModel;
  @NotNull private final DatabaseEditorContext myContext;
  @NotNull private final EditorTextField myEditor;

  public DatabaseTableRefEditor(@NotNull DeModel model, @NotNull DatabaseEditorContext context) {
    myModel = model;
    myContext = context;
    myEditor = new EditorTextField("", context.getProject(), null);
  }

  @NotNull
  public EditorTextField getEditor() {
    return myEditor;
  }

  /** Shows the table's name (with its schema when that isn't the one of the model's first table). */
  public void setObject(@Nullable DeTable table) {
    String text = table == null ? "" : table.name;
    // The schema is shown only for a table in a schema other than the default one. With the
    // default public, a table orders in sales shows as sales.orders.
    if (table != null && table.parent != null && table.parent.getKind() == ObjectKind.SCHEMA && !table.parent.name.equals(defaultSchema())) {
      text = table.parent.name + "." + text;
    }
    // Unchanged text is not set again, so no document change fires for it.
    if (!text.equals(myEditor.getText())) myEditor.setText(text);
  }

  @Nullable
  private String defaultSchema() {
    // The default schema is that of the first table in the model, or null when the model has no
    // tables.
    DeTable first = myModel.traverser().traverse().filter(DeTable.class).first();
    return first == null ? null : DasUtil.getSchema(first);
  }

  /**
   * The table the text names, or a stub of the name when there is none; null for no text. near:
   * the table whose schema an unqualified name is looked for in first (null: the model's first).
   */
  @Nullable
  public DeTable getObjectOrStub(@Nullable DasObject near) {
    String text = myEditor.getText().trim();
    if (text.isEmpty()) return null;
    // The split is at the last dot: "a.b.c" gives schema "a.b" and name "c". Without a dot, the
    // schema comes from near, else the default.
    int dot = text.lastIndexOf('.');
    String schema = dot < 0 ? (near != null ? DasUtil.getSchema(near) : defaultSchema()) : text.substring(0, dot);
    String name = text.substring(dot + 1);
    // The attached tables of the edited model are tried first.
    DeTable table = find(myModel.traverser().traverse().filter(DeTable.class).filter(t -> t.isAttached()).toList(), schema, name);
    if (table != null) return table;
    // Next are the data source's tables (kind TABLE only), exported into the edited model.
    DasTable original = find(myContext.getModel().traverser().traverse().filter(DasTable.class).filter(t -> t.getKind() == ObjectKind.TABLE).toList(), schema, name);
    if (original != null) return (DeTable)myModel.getExportHelper().exportDeep(myContext.getModel(), original, true);
    // Otherwise a new table of the name is created, under the model's schema of that name, or with
    // a null parent when there is none.
    DeObject parent = myModel.traverser().traverse().filter(DeNamespace.class).filter(n -> n.getKind() == ObjectKind.SCHEMA && n.name.equals(schema)).first();
    return (DeTable)myModel.create(ObjectKind.TABLE, parent, null, name);
  }

  /** The table of the name in the schema, else the only one of the name. */
  @Nullable
  private static <T extends DasTable> T find(@NotNull List<T> tables, @Nullable String schema, @NotNull String name) {
    T found = null;
    int count = 0;
    // Names compare ignoring case. A match in the schema wins at once; otherwise the name must be
    // unique, so two tables of the name in other schemas give null.
    for (T t : tables) {
      if (!t.getName().equalsIgnoreCase(name)) continue;
      if (schema != null && schema.equalsIgnoreCase(DasUtil.getSchema(t))) return t;
      found = t;
      count++;
    }
    return count == 1 ? found : null;
  }
}
