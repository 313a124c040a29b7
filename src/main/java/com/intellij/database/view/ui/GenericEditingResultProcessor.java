package com.intellij.database.view.ui;

import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.util.DasUtil;
import com.intellij.database.view.DatabaseRefactoringHandler;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.database.view.editors.DdlPreview;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.psi.PsiElement;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The result of a dialog that edits a data source's objects: its statement runs on the database;
 * then the schemas of the objects changed are read again and the dialog closes, or the database's
 * error shows in it.
 */
public class GenericEditingResultProcessor implements AbstractDbRefactoringDialog.ResultProcessor {
  @NotNull private final AbstractDbRefactoringDialog<?> myDialog;

  /** settingsKey: the settings the dialog's choices are kept under; place: where the dialog was opened from. */
  public GenericEditingResultProcessor(@NotNull AbstractDbRefactoringDialog<?> dialog, @NotNull String settingsKey, @Nullable PsiElement place) {
    myDialog = dialog;
  }

  @Nullable
  @Override
  public JComponent getPreviewWidget() {
    return null;
  }

  @Override
  public boolean process() {
    DatabaseEditorContext context = myDialog.getContext();
    // The namespace for the handler is taken from the first table in the model's traversal order.
    DeTable first = myDialog.getModel().traverser().traverse().filter(DeTable.class).first();
    DatabaseRefactoringHandler handler = new DatabaseRefactoringHandler(context.getDataSource(), DasUtil.getNamespace(first));
    // the schemas of the tables (those the changed ones refer to among them) are read again
    for (DeTable table : myDialog.getModel().traverser().traverse().filter(DeTable.class)) handler.getContext().include(table);
    // The statement runs asynchronously. The dialog closes only on success; on failure it stays
    // open and shows the error.
    handler.setStatement(myDialog.getStatement()).runStatements()
      .done(o -> myDialog.close(DialogWrapper.OK_EXIT_CODE))
      .rejected(e -> myDialog.reportError(e));
    // Returns before the statements have finished; closing is left to the callbacks above.
    return true;
  }

  @NotNull
  @Override
  public DdlPreview.ModelTraverser createTraverser(@NotNull EditorModelBase model) {
    return new DdlPreview.ModelTraverser(model.getModel());
  }

  @Nullable
  @Override
  public JComponent getSettingsPanel() {
    return null;
  }

  @Override
  public String getCurrentAction() {
    return "Execute";
  }

  @Override
  public void update() {
  }

  @Override
  public ValidationInfo validate() {
    return null;
  }
}
