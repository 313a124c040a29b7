/*
 * Shows the DDL generated for an edited schema model in a language editor field. updatePreview
 * builds a DdlBuilder and a SchemaEditorHelper from the context, applies the traverser's object
 * actions, then fixes and generates statements into the builder and shows the joined queries. It
 * returns false, and shows an SQL comment instead, when there is no traverser or generation is
 * unsupported.
 */
package com.intellij.database.view.editors;

import com.intellij.database.schemaEditor.SchemaEditorHelper;
import com.intellij.database.schemaEditor.SchemaEditorHelper.ObjectAction;
import com.intellij.database.schemaEditor.model.DeModel;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.editor.Editor;
import com.intellij.ui.EditorTextField;
import com.intellij.util.containers.JBIterable;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.view.DatabaseDialogsHelper.concatQueries;
import static com.intellij.database.view.DatabaseDialogsHelper.createDdlBuilder;
import static com.intellij.database.view.DatabaseDialogsHelper.createLanguageEditorArea;

public class DdlPreview {
  protected final EditorTextField myPreview;
  private final DatabaseEditorContext myContext;

  /**
   * Pairs a DeModel with the actions to apply to it; traverse defaults to the basic traversal and
   * can be overridden to change which actions are applied.
   */
  public static class ModelTraverser {
    public final DeModel model;

    public ModelTraverser(DeModel model) {
      this.model = model;
    }

    @NotNull
    public JBIterable<ObjectAction> traverse() {
      return SchemaEditorHelper.basicTraversal(model);
    }
  }

  public DdlPreview(@NotNull DatabaseEditorContext context) {
    myContext = context;
    myPreview = createLanguageEditorArea(myContext, "");
  }

  @NotNull
  public JComponent getComponent() {
    return myPreview;
  }

  @NotNull
  public JComponent getPreferredFocusedComponent() {
    return myPreview.getFocusTarget();
  }

  public boolean updatePreview(@Nullable ModelTraverser traverser) {
    boolean valid = true;
    String text;

    if (traverser != null) {
      try {
        DdlBuilder builder = createDdlBuilder(myContext, false);
        SchemaEditorHelper helper = new SchemaEditorHelper(myContext);
        // Actions are applied to the traverser's model, while statements are generated against the
        // model it returns from getModel, cast to DeModel.
        DeModel editedModel = (DeModel)traverser.model.getModel();
        helper.alter(traverser.model, traverser.traverse());
        helper.fix().generate(builder, editedModel);
        text = concatQueries(builder);
      }
      catch (UnsupportedOperationException e) {
        text = "-- " + e.getMessage();
        valid = false;
      }
    }
    else {
      valid = false;
      text = "-- No editor";
    }

    myPreview.setText(text);

    Editor editor = myPreview.getEditor();
    // After the text is replaced, the view is reset to the top and the caret to offset 0; this is
    // skipped when the field has no editor yet.
    if (editor != null) {
      editor.getScrollingModel().scrollVertically(0);
      editor.getCaretModel().moveToOffset(0);
    }

    return valid;
  }

  @NotNull
  public String getPreviewText() {
    return myPreview.getText();
  }
}
