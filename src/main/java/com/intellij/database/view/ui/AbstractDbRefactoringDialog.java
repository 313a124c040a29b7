/*
 * Base modal dialog for editing database objects. It builds a separate schema model from the
 * context, hosts a subclass-supplied editor inside a preview panel that renders the resulting
 * statement, and hands that statement to a pluggable result processor when OK is pressed. The
 * constructor sets up the model, state, preview and a default processor; a subclass then calls
 * setResultProcessor if needed, then setEditor, and finally finish or finishAndShow. Every preview
 * change runs updateActions, which recomputes the OK and Preview buttons and refreshes the
 * processor. Static helpers append a statement to a data source's console editor.
 */
package com.intellij.database.view.ui;

import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.model.DasObject;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbRenamePsiElementProcessor;
import com.intellij.database.run.ui.ErrorNotificationPanel;
import com.intellij.database.schemaEditor.SchemaExportHelper;
import com.intellij.database.schemaEditor.model.DeModel;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.view.editors.DatabaseEditorBaseEx;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.database.view.editors.DatabaseEditorState;
import com.intellij.database.view.editors.DdlPreview;
import com.intellij.database.view.editors.ObjectEditorWithPreview;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.database.view.models.EditorModelsCache;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorModificationUtil;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import com.intellij.refactoring.ui.RefactoringDialog;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractDbRefactoringDialog<Ed extends DatabaseEditorBaseEx> extends RefactoringDialog {
  /**
   * Assigned once by setEditor and null until then; getEditor and getActiveEditor throw during
   * that window.
   */
  protected Ed myEditor;
  /**
   * Hosts the editor and renders its statement; its change notifications drive updateActions.
   */
  protected final ObjectEditorWithPreview myEditorPreview;
  @NotNull
  protected final DatabaseEditorState myState;
  /**
   * Built from the project's SQL code style settings, or from a fresh settings object when none
   * are registered.
   */
  protected final EditorModelsCache myEditorModelsCache;
  /**
   * Model produced by createModel; export and copyExport place objects into it.
   */
  protected final DeModel myModel;
  /**
   * Takes the refactor action's slot in createActions; its label follows the processor's current
   * action.
   */
  protected final MyOkAction myNewOkAction;
  /**
   * Holds the preview in CENTER and at most one error notification in SOUTH.
   */
  protected final JComponent myErrorPanel;
  @Nullable
  private ResultProcessor myProcessor;
  /**
   * When true, the title uses the refactoring variant, collectRenames returns real renames and the
   * Preview button is shown.
   */
  protected boolean myRefactoring;
  /**
   * Returned by createCenterPanel; it holds the error panel in CENTER and the processor's settings
   * panel in SOUTH when there is one.
   */
  private final JPanel myCentralPanel;

  @NotNull
  public DatabaseEditorState getState() {
    // Throws IllegalStateException instead of returning null.
    DatabaseEditorState oldState = myState;
    if (oldState == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                                                     "com/intellij/database/view/ui/AbstractDbRefactoringDialog", "getState"));
    }
    return oldState;
  }

  public AbstractDbRefactoringDialog(@NotNull DatabaseEditorContext context) {
    // assertNotNull fails fast when the context carries no project.
    super(ObjectUtils.assertNotNull(context.getProject()), true);
    CodeStyleSettings settings = CodeStyleSettingsManager.getSettings(context.getProject());
    SqlCodeStyleSettings sqlSettings =
      settings.getCustomSettings(SqlCodeStyleSettings.class);
    if (sqlSettings == null) sqlSettings = new SqlCodeStyleSettings(settings);
    myEditorModelsCache = new EditorModelsCache(
      sqlSettings);
    setModal(true);

    myModel = createModel(context);
    myState = new DatabaseEditorState(context);

    myEditorPreview = new ObjectEditorWithPreview();
    // Each preview change re-evaluates button states and the OK label.
    myEditorPreview.subscribePreviewChanged(new ObjectEditorWithPreview.PreviewListener() {
      @Override
      public void changed() {
        updateActions();
      }
    });

    myCentralPanel = new JPanel(new BorderLayout());

    myErrorPanel = new JPanel(new BorderLayout());
    myErrorPanel.add(myEditorPreview.getComponent(), BorderLayout.CENTER);
    myCentralPanel.add(myErrorPanel, BorderLayout.CENTER);

    myNewOkAction = new MyOkAction();

    // getTitle is called here during construction, so an override must not depend on subclass
    // fields assigned in the subclass constructor.
    setRefactoring(false);
    // Default processor; a subclass may replace it, but only before calling setEditor.
    setResultProcessor(new GenericEditingResultProcessor(this, DbRefactorigDialogFactory.DB_SETTINGS, null));
  }

  @NotNull
  public DeModel getModel() {
    DeModel oldModel = myModel;
    if (oldModel == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                                                    "com/intellij/database/view/ui/AbstractDbRefactoringDialog", "getModel"));
    }
    return oldModel;
  }

  @NotNull protected abstract String getTitle(boolean isRefactoring);

  /**
   * Refreshes the preview so the statement and button states are current before init builds the
   * dialog; call it after setEditor.
   */
  public void finish() {
    myEditorPreview.updatePreview();
    init();
  }

  public void finishAndShow() {
    finish();
    show();
  }

  public void setRefactoring(boolean refactoring) {
    myRefactoring = refactoring;
    setTitle(getTitle(refactoring));
  }

  /**
   * Strategy for what OK does with the statement: it supplies the preview's trailing widget and
   * traverser, an optional settings panel, the OK label and extra validation. process returns
   * false on failure.
   */
  public interface ResultProcessor {
    @Nullable
    JComponent getPreviewWidget();

    boolean process();

    @NotNull DdlPreview.ModelTraverser createTraverser(@NotNull EditorModelBase model);

    @Nullable JComponent getSettingsPanel();

    String getCurrentAction();

    void update();

    ValidationInfo validate();
  }

  /**
   * Throws AssertionError once an editor exists, because setEditor reads the processor's widgets
   * and traverser only once.
   */
  public void setResultProcessor(@NotNull ResultProcessor proc) {
    if (myEditor != null) {
      throw new AssertionError("Result processor must be set before editor");
    }
    myProcessor = proc;
  }

  @NotNull
  public DatabaseEditorContext getContext() {
    DatabaseEditorContext oldContext = myState.context;
    if (oldContext == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                                                    "com/intellij/database/view/ui/AbstractDbRefactoringDialog", "getContext"));
    }
    return oldContext;
  }

  /**
   * Order matters: the processor's preview widget, then its settings panel, then the editor with
   * the processor's traverser. Registering with the dialog's disposable ties the editor's lifetime
   * to the dialog.
   */
  protected void setEditor(@NotNull Ed editor) {
    if (myEditor != null) {
      throw new AssertionError("Editor is already set");
    }
    if (myProcessor == null) {
      throw new AssertionError("Result processor must be set before editor");
    }
    myEditor = editor;
    Disposer.register(getDisposable(), editor);
    myEditorPreview.setTrailWidget(myProcessor.getPreviewWidget());
    JComponent settings = myProcessor == null ? null : myProcessor.getSettingsPanel();
    if (settings != null) {
      myCentralPanel.add(settings, BorderLayout.SOUTH);
    }
    myEditorPreview.setEditor(editor, myProcessor.createTraverser(editor.getModel()));
    setTitle(getTitle(myRefactoring));
  }

  public void forcedUpdate() {
    myEditorPreview.updatePreview();
  }

  /**
   * Requires setEditor to have run, since myEditor is dereferenced directly.
   */
  public boolean isValid() {
    return myEditor.areEditorsValid();
  }

  /**
   * With a parent, the listener's lifetime is tied to that disposable; without one, the caller
   * must call removeValidationListener.
   */
  public void addValidationListener(@NotNull EditorModelBase.Listener l, @Nullable Disposable parent) {
    if (parent == null) myState.validationTopic.addListener(l);
    else myState.validationTopic.addListener(l, parent);
  }

  public void removeValidationListener(@NotNull EditorModelBase.Listener l) {
    myState.validationTopic.removeListener(l);
  }

  /**
   * Empty when not refactoring, which also keeps the Preview action disabled through
   * updateActions.
   */
  @NotNull
  public JBIterable<Pair<PsiElement, String>> collectRenames() {
    if (!myRefactoring) return JBIterable.empty();
    return DbRenamePsiElementProcessor.collectRenameElements(myModel);
  }


  @NotNull
  private static DeModel createModel(@NotNull DatabaseEditorContext context) {

    SchemaExportHelper model = context.getDialect().getSchemaEditor().createExportHelper(
      context, context.getModel());

    model = context.getDialect().getSchemaEditor().createExportHelper(
      context, model.getModel());

    return model.getModel();
  }

  protected boolean hasPreviewButton() {
    return myRefactoring;
  }

  @NotNull
  public <De extends DeObject> De export(@NotNull DasObject obj, boolean considerParents) {
    DeObject columns = myModel.getExportHelper().exportDeep(this.getContext().getModel(), obj, considerParents);
    return (De)columns;
  }

  @Contract("!null, _ -> !null")
  public <De extends DeObject> De exportOp(@Nullable DasObject obj, boolean considerParents) {
    return obj == null ? null : export(obj, considerParents);
  }

  @NotNull
  protected <De extends DeObject> De copyExport(@NotNull De obj, boolean forExport) {
    DeObject copy =
      DeObject.copy(obj, myModel, forExport, DeObject.DeCopier.exportExisting(myModel, this.getContext().getModel()));
    return (De)copy;
  }

  @Override
  @NotNull
  protected Action[] createActions() {
    Action[] actions = super.createActions();
    int i = ArrayUtil.indexOf(actions, getRefactorAction());
    assert i != -1;
    actions[i] = getOKAction();
    return actions;
  }


  protected void updateActions() {
    // For example, with a valid preview and a non-blank statement outside refactoring mode, OK is
    // enabled but Preview stays disabled because collectRenames is empty.
    boolean valid = isRefactoringValid();
    setOKActionEnabled(valid);
    getPreviewAction().setEnabled(valid && !collectRenames().isEmpty());
    myNewOkAction.updateText();
    if (myProcessor != null) myProcessor.update();
  }

  protected void setOKActionEnabled(boolean isEnabled) {
    getOKAction().setEnabled(isEnabled);
  }

  @NotNull
  @Override
  protected Action getOKAction() {
    MyOkAction okAction = myNewOkAction;
    if (okAction == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                                                    "com/intellij/database/view/ui/AbstractDbRefactoringDialog", "getOKAction"));
    }
    return okAction;
  }


  /**
   * Invalid when the preview reports invalid content or the statement is blank; a statement of
   * only spaces counts as blank.
   */
  protected boolean isRefactoringValid() {
    return !myEditorPreview.isInvalid() && !StringUtil.isEmptyOrSpaces(getStatement());
  }

  /**
   * The processor runs only while OK is enabled, and a false result shows an error in the dialog's
   * error panel.
   */
  protected void doAction() {
    processDoNotAskOnOk(0);
    if (myProcessor != null && getOKAction().isEnabled() && !myProcessor.process()) {
      reportError("Failed to process");
    }
  }

  protected void reportError(@NotNull String message) {
    reportError(new RuntimeException(message));
  }

  /**
   * Clears any earlier error first, so at most one notification is shown; its close button removes
   * it again.
   */
  protected void reportError(@NotNull Throwable e) {
    removeError();
    myErrorPanel.add(
      ErrorNotificationPanel.create(e, myErrorPanel).addDetailsButton().addCloseButton(new Runnable() {
        @Override
        public void run() {
          removeError();
        }
      }).build(), BorderLayout.SOUTH);
    myErrorPanel.revalidate();
  }

  /**
   * Looks up whatever sits in the SOUTH slot, the only place errors are added, and returns early
   * when it is empty.
   */
  private void removeError() {
    BorderLayout layout = (BorderLayout)myErrorPanel.getLayout();
    Component comp = layout.getLayoutComponent(myErrorPanel, BorderLayout.SOUTH);
    if (comp == null) return;
    myErrorPanel.remove(comp);
    myErrorPanel.revalidate();
  }

  @Nullable
  @Override
  protected String getDimensionServiceKey() {
    // A single key shared by every subclass, so they all reuse one stored size and position.
    return AbstractDbRefactoringDialog.class.getName();
  }

  @Nullable
  @Override
  protected JComponent createCenterPanel() {
    return myCentralPanel;
  }

  @NotNull
  public String getStatement() {
    String statement = myEditorPreview.getStatement();
    if (statement == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                                                    "com/intellij/database/view/ui/AbstractDbRefactoringDialog", "getStatement"));
    }
    return statement;
  }

  @Nullable
  @Override
  public JComponent getPreferredFocusedComponent() {
    return myEditorPreview.getPreferredFocusedComponent();
  }

  protected void checkObjectInContext(@Nullable DasObject object) {
    // Searches the context model breadth-first for the object and throws AssertionError when it is
    // absent; null is accepted without a check.
    if (object != null && getContext().getModel().traverser().filter(Conditions.is(object)).bfsTraversal().first() == null) {
      throw new AssertionError("Object " + object.getName() + " " + object.getClass().getName() + " " + object + " not in context");
    }
  }

  @Override
  protected @Nullable ValidationInfo doValidate() {
    ValidationInfo ans = super.doValidate();
    // Base validation wins; the processor is consulted only when the base reports no problem.
    if (ans == null && myProcessor != null) return myProcessor.validate();
    return ans;
  }

  @Nullable
  public static VirtualFile appendToConsole(@NotNull DbDataSource dataSource, @NotNull String statement, boolean preferExisting) {
    LocalDataSource ds = ObjectUtils.tryCast(dataSource.getDelegate(), LocalDataSource.class);
    if (ds == null) return null;
    VirtualFile path = preferExisting ? DatabaseEditorHelper.getConsoleVirtualFile(ds) : DatabaseEditorHelper.createNewConsoleVirtualFile(ds);
    if (path == null) return null;
    appendToConsole(dataSource, statement, path);
    return path;
  }

  public static void appendToConsole(@NotNull final DbDataSource dataSource,
                                      @NotNull final String statement,
                                      @NotNull VirtualFile virtualFile) {
    // Opens and focuses the file. Only the first returned editor is used, and only if it is a text
    // editor.
    FileEditor[] openFile = FileEditorManager.getInstance(dataSource.getProject()).openFile(virtualFile, true);
    FileEditor fileEditor = ArrayUtil.getFirstElement(openFile);
    if(fileEditor instanceof TextEditor) {
      final Editor ed = ((TextEditor)fileEditor).getEditor();
      final IdeFocusManager fm = IdeFocusManager.getInstance(dataSource.getProject());
      // Deferred until focus settles, then done in a write action wrapped in a command. The caret
      // moves to the end and a newline is prepended only when the document has text, so "SELECT
      // 1;" becomes "SELECT 1;\nDROP TABLE t;".
      fm.doWhenFocusSettlesDown(new Runnable() {
        @Override
        public void run() {
          ApplicationManager.getApplication().runWriteAction(new Runnable() {
            @Override
            public void run() {
              CommandProcessor.getInstance().executeCommand(dataSource.getProject(), new Runnable() {
                @Override
                public void run() {
                  Document document = ed.getDocument();
                  ed.getCaretModel().moveToOffset(document.getTextLength());
                  EditorModificationUtil.insertStringAtCaret(ed, (StringUtil.isEmpty(document.getText()) ? "" : "\n") + statement);
                }
              }, "Open query in console", null);
            }
          });
          // Runs after the insertion inside the same deferred runnable, so focus lands on the
          // already updated editor.
          fm.requestFocus(ed.getContentComponent(), true);
        }
      });
    }
  }

  /**
   * OK action whose label comes from the processor and which also reports itself disabled whenever
   * the refactoring is invalid.
   */
  private class MyOkAction extends OkAction {
    private MyOkAction() {
      super(AbstractDbRefactoringDialog.this);
    }

    public void updateText() {
      // Shows "OK" when there is no processor; otherwise it shows the processor's current action
      // text.
      putValue("Name", myProcessor == null ? "OK" : myProcessor.getCurrentAction());
    }

    @Override
    public boolean isEnabled() {
      // Combines the stored enabled flag with a live validity check, so a stale flag cannot enable
      // OK.
      return super.isEnabled() && isRefactoringValid();
    }
  }

  @NotNull
  public Ed getEditor() {
    Ed e = myEditor;
    if (e == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                                                    "com/intellij/database/view/ui/AbstractDbRefactoringDialog", "getEditor"));
    }
    return e;
  }

  @NotNull
  public ResultProcessor getProcessor() {
    // assertNotNull fails on null before the explicit check is reached.
    ResultProcessor n = ObjectUtils.assertNotNull(myProcessor);
    if (n == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                                                    "com/intellij/database/view/ui/AbstractDbRefactoringDialog", "getProcessor"));
    }
    return n;
  }

  @NotNull
  public DatabaseEditorBaseEx getActiveEditor() {
    DatabaseEditorBaseEx n = myEditor;
    if (n == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                                                    "com/intellij/database/view/ui/AbstractDbRefactoringDialog", "getActiveEditor"));
    }
    return n;
  }
}
