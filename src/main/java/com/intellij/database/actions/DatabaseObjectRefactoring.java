/*
 * Provides a refactoring action that opens a table modification dialog for the database object
 * under the caret or selected in SQL code. The static getDasObject overloads find an object from
 * an element, a reference, an editor caret or a data context, trying resolved references first and
 * then enclosing PSI objects; getDasObjects does the same for every caret. update uses the found
 * object to name the action after its kind. getHandler sends both editor and element calls to
 * showDialog, which builds the dialog and attaches a result processor, then either shows the
 * dialog or hands it to an interceptor taken from the data context.
 */
package com.intellij.database.actions;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PsiObject;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.database.view.ui.AbstractDbRefactoringDialog;
import com.intellij.database.view.ui.AbstractTableDialog;
import com.intellij.database.view.ui.AbstractTableDialogHelper;
import com.intellij.database.view.ui.DbRefactorigDialogFactory;
import com.intellij.lang.Language;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.RefactoringActionHandler;
import com.intellij.refactoring.actions.BaseRefactoringAction;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.util.Consumer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseObjectRefactoring extends BaseRefactoringAction {
  /**
   * When the data context supplies a consumer under this key, showDialog passes the fully
   * configured dialog to it instead of showing the dialog.
   */
  public static DataKey<Consumer<AbstractDbRefactoringDialog>> INTERCEPTOR = DataKey.create("DatabaseObjectRefactoring.INTERCEPTOR");

  @Nullable
  public static DasObject getDasObject(@Nullable final PsiElement element) {
    // An element that already is a database object is returned as is; otherwise its reference is
    // resolved, and failing that the nearest PsiObject ancestor, counting the element itself, is
    // used.
    if (element instanceof DasObject) return (DasObject)element;
    DasObject res = getDasObject(element == null ? null : element.getReference());
    if (res == null) {
      res = PsiTreeUtil.getParentOfType(element, PsiObject.class, false);
    }
    return res;
  }

  @Nullable
  public static DasObject getDasObject(@Nullable PsiReference ref) {
    // Keeps the resolved target only when it is a DasObject; a null reference or a target of
    // another type gives null.
    return ref == null ? null : ObjectUtils.tryCast(ref.resolve(), DasObject.class);
  }

  @Nullable
  public static DasObject getDasObject(@Nullable Editor editor, @Nullable PsiFile file) {
    DasObject res = null;
    if (file != null && editor != null) {
      // The reference at the caret offset is tried first, then the leaf element there, which
      // getDasObject(PsiElement) walks up to an enclosing PsiObject.
      res = getDasObject(file.findReferenceAt(editor.getCaretModel().getOffset()));
      if (res == null) {
        res = getDasObject(file.findElementAt(editor.getCaretModel().getOffset()));
      }
    }
    return res;
  }

  @Nullable
  public static PsiElement getPlace(@Nullable Editor editor, @Nullable PsiFile file) {
    // This leaf element is the place that showDialog passes to the dialog factory when the action
    // is run from an editor.
    return file != null && editor != null ? file.findElementAt(editor.getCaretModel().getOffset()) : null;
  }

  @Nullable
  public static DasObject getDasObject(@NotNull DataContext context) {
    Editor editor = CommonDataKeys.EDITOR.getData(context);
    PsiFile file = CommonDataKeys.PSI_FILE.getData(context);
    PsiElement element = CommonDataKeys.PSI_ELEMENT.getData(context);
    // The caret position wins over the selected PSI element; the element is used only when the
    // editor and file yield no object.
    DasObject res = getDasObject(editor, file);
    if (res == null && element != null) {
      res = getDasObject(element);
    }
    return res;
  }

  @NotNull
  public static JBIterable<DasObject> getDasObjects(@NotNull DataContext context) {
    Editor editor = CommonDataKeys.EDITOR.getData(context);
    final PsiFile file = CommonDataKeys.PSI_FILE.getData(context);
    JBIterable<DasObject> res = JBIterable.empty();
    if (editor != null && file != null) {
      // One object per caret, taken only from the reference at each caret offset; carets with no
      // reference or an unresolved one are dropped.
      res = JBIterable.from(editor.getCaretModel().getAllCarets())
        .transform(caret -> getDasObject(file.findReferenceAt(caret.getOffset())))
        .filter(Condition.NOT_NULL);
    }
    // If no caret gave an object, the result falls back to the single-object lookup from the same
    // data context.
    return res.isEmpty() ? JBIterable.of(getDasObject(context)) : res;
  }

  @Override
  public boolean isAvailableInEditorOnly() {
    // Returning false lets the action work from element selections, not only from an open editor.
    return false;
  }

  @Override
  public boolean isEnabledOnElement(@NotNull PsiElement element) {
    DasObject object = getDasObject(element);
    // Enabled only for a table or table child for which the factory can build an editor context
    // with this element as place; showDialog repeats the same checks.
    return object != null && DbRefactorigDialogFactory.isTableOrTableChild(object) && DbRefactorigDialogFactory.createContext(object, element) != null;
  }

  @Override
  protected boolean isAvailableForLanguage(Language language) {
    return language instanceof SqlLanguage;
  }

  @Override
  public boolean isEnabledOnElements(@NotNull PsiElement[] elements) {
    // Multi-element selections are rejected; the element handler likewise ignores anything but a
    // single element.
    if (elements.length != 1) {
      return false;
    }
    return isEnabledOnElement(elements[0]);
  }

  private static void showDialog(@Nullable final PsiElement place,
                                 @Nullable final DasObject object,
                                 @Nullable final Consumer<AbstractDbRefactoringDialog> interceptor) {
    // Returns silently for a null or non-table object, or when no editor context can be built, so
    // the handler may be called with unresolved input.
    if (object == null || !DbRefactorigDialogFactory.isTableOrTableChild(object)) {
      return;
    }

    DatabaseEditorContext context = DbRefactorigDialogFactory.createContext(object, place);
    if (context == null) {
      return;
    }
    final AbstractTableDialog dialog = new AbstractTableDialog(context);
    AbstractDbRefactoringDialog.ResultProcessor proc = DbRefactorigDialogFactory.getResultProcessor(object, dialog, place);
    dialog.setResultProcessor(proc);
    // The result processor is attached and the dialog is configured for modification, or forced
    // creation as the factory decides, before bootstrapping.
    dialog.configureForModification(object, DbRefactorigDialogFactory.isForceCreate(object));
    // bootstrap receives a deferred computation that exports the object's editable model through
    // the dialog, rather than the model itself.
    AbstractTableDialogHelper.bootstrap(dialog, new Computable<DeObject>() {
      @Override
      public DeObject compute() {
        return dialog.export(object, true);
      }
    });
    // An interceptor gets the dialog before finishAndShow is called, so it decides what happens
    // next; without one the dialog is shown directly.
    if (interceptor != null) {
      interceptor.consume(dialog);
    }
    else {
      dialog.finishAndShow();
    }
  }

  @Override
  @Nullable
  protected RefactoringActionHandler getHandler(@NotNull DataContext dataContext) {
    return new RefactoringActionHandler() {
      @Override
      public void invoke(@NotNull Project project, Editor editor, PsiFile file, DataContext dataContext) {
        // Editor calls find the object from the caret, not from the element selected in the data
        // context.
        showDialog(getPlace(editor, file), getDasObject(editor, file), INTERCEPTOR.getData(dataContext));
      }

      @Override
      public void invoke(@NotNull Project project, @NotNull PsiElement[] elements, DataContext dataContext) {
        if (elements.length == 1) {
          showDialog(elements[0], getDasObject(elements[0]), INTERCEPTOR.getData(dataContext));
        }
      }
    };
  }

  @NotNull
  private static String getDesc(@NotNull ObjectKind kind) {
    // For example, a kind whose title is Foreign Key gives the text "Modify Foreign Key...".
    return "Modify " + getKindTitle(kind) + "...";
  }

  /**
   * Replaces dashes and underscores with spaces, lowercases, then capitalizes each word; a kind
   * printing as FOREIGN_KEY becomes Foreign Key.
   */
  @NotNull
  public static String getKindTitle(@NotNull ObjectKind kind) {
    //noinspection ConstantConditions
    return StringUtil.capitalizeWords(StringUtil.toLowerCase(kind.toString().replaceAll("[-_]", " ")), true);
  }

  @Override
  public void update(AnActionEvent e) {
    super.update(e);
    Presentation presentation = e.getPresentation();
    // When the base checks disable the action, it is hidden rather than greyed out; when it is
    // enabled, its text names the object's kind.
    if (presentation.isEnabled()) {
      DasObject object = getDasObject(e.getDataContext());
      if (object != null) {
        presentation.setText(getDesc(object.getKind()));
        // The object's own icon is set only outside unknown places and only when the object is
        // also a PSI element.
        if (e.getPlace() != ActionPlaces.UNKNOWN && object instanceof PsiElement) { // hack, but anyway known as not nice solution
          presentation.setIcon(((PsiElement)object).getIcon(0));
        }
      }
    }
    else {
      presentation.setVisible(false);
    }

  }
}
