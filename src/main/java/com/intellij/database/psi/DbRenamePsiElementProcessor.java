/*
 * Renames database tables and columns through the platform rename refactoring while also
 * producing, and optionally running, the matching DDL. DbRenameDialog exports the selected element
 * into an editable schema-editor model and shows a DDL preview that follows the typed name. On
 * confirmation it builds a DatabaseRefactoringHandler that holds the previewed script.
 * MyRenameProcessor receives each renamed model object paired with its PSI element, lets the user
 * run the script or send it to a console, and runs it before the platform applies usage updates.
 * The static helpers walk model objects back to the PSI or typed elements they edit.
 */
package com.intellij.database.psi;

import com.intellij.database.dataSource.DatabaseTableData;
import com.intellij.database.dataSource.DatabaseTableFieldData;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.schemaEditor.SchemaEditor;
import com.intellij.database.schemaEditor.model.DeModel;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.view.DatabaseDialogsHelper;
import com.intellij.database.view.DatabaseRefactoringHandler;
import com.intellij.database.view.DatabaseView;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.database.view.editors.DdlPreview;
import com.intellij.database.view.ui.AbstractDbRefactoringDialog;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.rename.RenameDialog;
import com.intellij.refactoring.rename.RenameProcessor;
import com.intellij.refactoring.rename.RenamePsiElementProcessor;
import com.intellij.ui.SeparatorFactory;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.usageView.UsageInfo;
import com.intellij.usageView.UsageViewDescriptor;
import com.intellij.usages.UsageView;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.ConsumerRunnable;

public class DbRenamePsiElementProcessor extends RenamePsiElementProcessor {

  public static class DbRenameDialog extends RenameDialog {
    /**
     * Captured at construction: true when focus was inside the database tool window; passed into
     * the handler context on success.
     */
    private final boolean mySelectViewOnSuccess;
    private DdlPreview myDdlPreview;
    /**
     * Copy of the element in the exported model; its name is overwritten as the user types, and
     * its model is later scanned for renames.
     */
    private DeObject myEdited;
    private DdlPreview.ModelTraverser myTraverser;

    public DbRenameDialog(@NotNull Project project, @NotNull PsiElement psiElement, @Nullable PsiElement nameSuggestionContext, Editor editor) {
      super(project, psiElement, nameSuggestionContext, editor);

      ToolWindow window = DatabaseView.getDatabaseToolWindow(project);
      mySelectViewOnSuccess = UIUtil.isFocusAncestor(window.getComponent());
    }

    @Nullable
    @Override
    protected JComponent createCenterPanel() {
      // Exports the element with exportDeep into a fresh schema-editor model; the traverser over
      // that model drives every preview refresh. Non-database elements get no extra panel.
      final PsiElement myElement = getPsiElement();
      if (myElement instanceof DbElement) {
        DbElement dbElement = (DbElement)myElement;
        PsiFile file = myElement.getContainingFile();
        DatabaseEditorContext context = new DatabaseEditorContext(dbElement.getDataSource(), file == null ? null : file.getVirtualFile());
        SchemaEditor editor = context.getDialect().getSchemaEditor();
        myEdited = editor.createExportHelper(context, context.getModel()).chained().exportDeep(context.getModel(), dbElement, true);
        myTraverser = new DdlPreview.ModelTraverser(myEdited.model);
        JPanel panel = new JPanel(new BorderLayout());
        myDdlPreview = new DdlPreview(context);
        myDdlPreview.updatePreview(myTraverser);
        panel.add(SeparatorFactory.createSeparator(UIUtil.replaceMnemonicAmpersand("SQL &Script"), myDdlPreview.getComponent()), BorderLayout.NORTH);
        panel.add(myDdlPreview.getComponent(), BorderLayout.CENTER);
        return panel;
      }
      return null;
    }

    @Nullable
    @Override
    protected String getDimensionServiceKey() {
      return getClass().getCanonicalName();
    }

    @Override
    protected void processNewNameChanged() {
      // The update is deferred with invokeLater, so the model name and preview change after this
      // event is handled; nothing is refreshed when no model was exported.
      if (myEdited != null) {
        ApplicationManager.getApplication().invokeLater(new Runnable() {
          @Override
          public void run() {
            myEdited.name = getNewName();
            myDdlPreview.updatePreview(myTraverser);
          }
        });
      }
      super.processNewNameChanged();
    }

    @Override
    protected RenameProcessor createRenameProcessor(String newName) {
      DatabaseRefactoringHandler handler = createHandler();
      // Renames come from the edited model rather than the dialog's single element, so every model
      // object whose name now differs is included.
      return new MyRenameProcessor(getProject(), handler, DbRenamePsiElementProcessor.collectRenameElements(myEdited.model),
                                   isSearchInComments(), isSearchInNonJavaFiles());
    }

    private DatabaseRefactoringHandler createHandler() {
      DbElement element = (DbElement)getPsiElement();
      DatabaseRefactoringHandler handler =
        new DatabaseRefactoringHandler(element.getDataSource(), DasUtil.getNamespace(element)).setStatement(myDdlPreview.getPreviewText());
      handler.getContext().include(element, getNewName(), mySelectViewOnSuccess);
      return handler;
    }
  }

  @Override
  public boolean canProcessElement(@NotNull PsiElement element) {
    // Accepts only database elements whose delegate is a table or column model the dialect can
    // rename. A DasTable delegate passes on supportsRenameTable alone, whatever its kind.
    if (element instanceof DbElement) {
      Object delegate = ((DbElement)element).getDelegate();
      DatabaseDialect dialect = DbImplUtil.getDatabaseDialect((DbElement)element);
      return delegate instanceof DasTable && dialect.supportsRenameTable() ||
             delegate instanceof DasColumn && dialect.supportsRenameColumn();
    }
    return false;
  }

  @NotNull
  @Override
  public RenameDialog createRenameDialog(@NotNull Project project, @NotNull PsiElement element, PsiElement nameSuggestionContext, Editor editor) {
    return new DbRenameDialog(project, element, nameSuggestionContext, editor);
  }

  /**
   * Configures a fresh builder from baseBuilder, appends one rename statement and joins the
   * builder's statements into a single script. Tables whose kind is neither TABLE nor VIEW, and
   * delegates that are neither table nor column, add no statement. A column rename is expressed as
   * an alter of its definition with the default and comment copied over, so those values carry
   * into the new definition.
   */
  public static String generateStatement(DdlBuilder baseBuilder, Object delegate, String newName) {
    DdlBuilder builder = DatabaseDialogsHelper.createDdlBuilder(false).configureFrom(baseBuilder);
    if (delegate instanceof DasTable) {
      final DasTable table = (DasTable)delegate;
      final ObjectKind kind = table.getKind();
      if (kind == ObjectKind.TABLE) {
        builder.getDialect().sqlRenameTable(builder, table, newName).newStatement();
      }
      else if (kind == ObjectKind.VIEW) {
        builder.getDialect().sqlRenameView(builder, table, newName).newStatement();
      }
    }
    else if (delegate instanceof DasColumn) {
      final DasColumn columnInfo = (DasColumn)delegate;
      final DasObject parent = columnInfo.getDbParent();
      // A column without a parent gets null table data.
      final DatabaseTableData tableData =
        parent == null ? null : new DatabaseTableData(parent.getName(), DasUtil.getSchema(parent), DasUtil.getCatalog(parent), parent.getKind());
      final DatabaseTableFieldData newColumn = new DatabaseTableFieldData(newName, columnInfo, tableData);
      newColumn.setDefault(columnInfo.getDefault());
      newColumn.setComment(columnInfo.getComment());
      builder.getDialect().sqlAlterColumnDefinition(builder, columnInfo, newColumn, true).newStatement();
    }

    return DatabaseDialogsHelper.concatQueries(builder.getStatements());
  }

  @NotNull
  public static JBIterable<Pair<PsiElement, String>> collectRenameElements(@NotNull final DeModel model) {
    JBIterable<Pair<PsiElement, String>> iterable =
      collectRenames(model).transform(new Function<DeObject, Pair<PsiElement, String>>() {
        @Override
        public Pair<PsiElement, String> fun(DeObject object) {
          PsiElement element = getPsiElement(object);
          return element == null ? null : Pair.create(element, object.name);
        }
      }
      ).filter(Condition.NOT_NULL);
    return iterable;
  }

  @NotNull
  public static JBIterable<DeObject> collectRenames(@NotNull final DeModel model) {
    // Keeps objects that edit an existing object and whose current name differs from that object's
    // name, as judged by DasUtil.nameEqual for this model. The iterable is lazy and filters when
    // iterated.
    JBIterable<DeObject> iterable = model.traverser().filter(DeObject.class).filter(new Condition<DeObject>() {
      @Override
      public boolean value(DeObject object) {
        return object.editedObject != null && !DasUtil.nameEqual(object, object.editedObject.getName(), model);
      }
    });
    return iterable;
  }

  public static class MyRenameProcessor extends RenameProcessor {

    private final DatabaseRefactoringHandler myHandler;
    /**
     * Bound to the checkbox in the usages view; true by default, so the script runs unless the
     * user unchecks it.
     */
    private boolean myExecuteSql = true;
    /**
     * Console file that received the script via Open in Console; later appends reuse it, and
     * usages inside it are dropped from findUsages.
     */
    private VirtualFile myExcludedFile;

    public MyRenameProcessor(Project project,
                             DatabaseRefactoringHandler handler,
                             JBIterable<Pair<PsiElement, String>> renames,
                             boolean isSearchInComments,
                             boolean isSearchTextOccurrences) {
      // The first pair becomes the primary element and new name, and the rest become secondary
      // renames; an empty list yields a null element and an empty name.
      this(project, getOptElement(renames.first()), handler, getOptName(renames.first()), renames.skip(1), isSearchInComments, isSearchTextOccurrences);
    }

    public MyRenameProcessor(Project project,
                             PsiElement element,
                             DatabaseRefactoringHandler handler,
                             @NotNull @NonNls String newName,
                             @Nullable Iterable<Pair<PsiElement, String>> secondaryRenames,
                             boolean isSearchInComments,
                             boolean isSearchTextOccurrences) {
      super(project, element, newName, isSearchInComments, isSearchTextOccurrences);
      if (secondaryRenames != null) {
        for (Pair<PsiElement, String> rename : secondaryRenames) {
          addElement(rename.first, rename.second);
        }
      }
      myHandler = handler;
      // When the primary element is itself a DasObject, its parent is also included in the handler
      // context.
      DasObject object = ObjectUtils.tryCast(element, DasObject.class);
      if (object != null) {
        myHandler.getContext().include(object.getDbParent());
      }
    }

    @Override
    protected void customizeUsagesView(@NotNull final UsageViewDescriptor viewDescriptor, @NotNull final UsageView usageView) {
      super.customizeUsagesView(viewDescriptor, usageView);
      JPanel scriptPanel = new JPanel(new BorderLayout());
      scriptPanel.setBorder(JBUI.Borders.empty(4, 10));
      final JBCheckBox box = new JBCheckBox(UIUtil.replaceMnemonicAmpersand("&Execute SQL Script"), myExecuteSql);
      box.addChangeListener(new ChangeListener() {
        @Override
        public void stateChanged(ChangeEvent e) {
          myExecuteSql = box.isSelected();
        }
      });
      JButton manually = new JButton(new AbstractAction(UIUtil.replaceMnemonicAmpersand("&Open in Console")) {
        @Override
        public void actionPerformed(ActionEvent e) {
          // The first click opens a console and remembers its file; later clicks append to that
          // same file. Either way automatic execution is switched off, since the script has been
          // handed to the console.
          if (myExcludedFile == null) {
            myExcludedFile = AbstractDbRefactoringDialog.appendToConsole(myHandler.getDataSource(), myHandler.getStatement(), false);
          } else {
            AbstractDbRefactoringDialog.appendToConsole(myHandler.getDataSource(), myHandler.getStatement(), myExcludedFile);
          }
          box.setSelected(false);
        }
      });
      scriptPanel.add(box, BorderLayout.WEST);
      scriptPanel.add(manually, BorderLayout.EAST);
      usageView.setAdditionalComponent(scriptPanel);
    }

    @Override
    protected void execute(@NotNull final UsageInfo[] usages) {
      // With execution on, the platform rename is applied only in the done callback of
      // runStatements, so code references change after the SQL has run.
      if (myExecuteSql) {
        myHandler.runStatements().done(new ConsumerRunnable() {
          @Override
          public void run() {
            MyRenameProcessor.super.execute(usages);
          }
        });
      }
      else {
        super.execute(usages);
      }
    }

    @Override
    @NotNull
    public UsageInfo[] findUsages() {
      JBIterable<UsageInfo> usages = JBIterable.of(super.findUsages());
      // Usages inside the console file are removed so the rename does not rewrite the script
      // placed there.
      if (myExcludedFile != null) {
        usages = usages.filter(new Condition<UsageInfo>() {
          @Override
          public boolean value(UsageInfo info) {
            return !Comparing.equal(info.getVirtualFile(), myExcludedFile);
          }
        });
      }
      List<UsageInfo> res = usages.toList();
      return res.toArray(new UsageInfo[res.size()]);
    }

    @Nullable
    private static PsiElement getOptElement(@Nullable Pair<PsiElement, String> p) {
      return p == null ? null : p.first;
    }

    @NotNull
    private static String getOptName(@Nullable Pair<PsiElement, String> p) {
      // Empty string rather than null, to satisfy the @NotNull newName of the main constructor.
      return p == null ? "" : p.second;
    }
  }

  @Nullable
  public static PsiElement getPsiElement(@Nullable DasObject object) {
    DasObject tmp = object;
    while (tmp instanceof DeObject) {
      tmp = ((DeObject)tmp).editedObject;
    }
    return ObjectUtils.tryCast(tmp, PsiElement.class);
  }

  @Nullable
  public static <T> T getElementOfType(@Nullable DasObject object, @NotNull Class<T> clazz) {
    DasObject tmp = object;
    while (tmp != null && !clazz.isAssignableFrom(tmp.getClass())) {
      if (tmp instanceof DeObject) {
        tmp = ((DeObject)tmp).editedObject;
      }
      else if (tmp instanceof DbElement) {
        tmp = ObjectUtils.tryCast(((DbElement)tmp).getDelegate(), DasObject.class);
      }
      else {
        break;
      }
    }
    return ObjectUtils.tryCast(tmp, clazz);
  }
}
