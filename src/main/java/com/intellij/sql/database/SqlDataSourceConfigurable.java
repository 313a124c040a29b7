/*
 * Edits an SQL data source made of a name, an ordered list of DDL file URLs and an optional parent
 * data source it extends. The constructor builds the form and copies the data source;
 * createComponent then adds the name field and a URL list whose add button opens a file chooser
 * rooted at the project's content roots. saveData moves form values into a SqlDataSourceImpl: into
 * the private copy whenever isModified or getTempDataSource asks, and into the real data source on
 * apply. reset pushes the real data source back into the form, and apply may open a dialect
 * mapping editor for files still mapped to the generic SQL dialect.
 */
package com.intellij.sql.database;

import com.intellij.database.dataSource.AbstractDataSourceConfigurable;
import com.intellij.database.dataSource.DataSourceNameComponent;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbUIUtil;
import com.intellij.database.util.DbUtil;
import com.intellij.database.view.ui.DsUiDefaults;
import com.intellij.ide.presentation.VirtualFilePresentation;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.ex.SingleConfigurableEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.sql.SqlMessages;
import com.intellij.sql.dialects.SqlDialectMappings;
import com.intellij.sql.dialects.SqlDialectsConfigurable;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlDialectsUtil;
import com.intellij.sql.psi.SqlFileType;
import com.intellij.ui.AnActionButton;
import com.intellij.ui.AnActionButtonRunnable;
import com.intellij.ui.CollectionListModel;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.TitledSeparator;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBList;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.Consumer;
import com.intellij.util.PlatformIcons;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.tree.LanguagePerFileConfigurable;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListModel;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlDataSourceConfigurable extends AbstractDataSourceConfigurable {
  private JPanel myRootPanel;
  private JPanel myNamePanel;
  private JPanel myDdlListPanel;
  private ComboBox myParentCombo;
  private DataSourceNameComponent myNameComponent;
  private JList myDdlList;

  private final boolean myOnCreate;

  /**
   * Working copy taken at construction. It is overwritten with the form's values on every
   * getSavedTempDataSource call, so it reflects unsaved edits, and this class never registers it
   * with the manager.
   */
  private final SqlDataSourceImpl myTempDataSource;

  protected SqlDataSourceConfigurable(SqlDbManager manager, Project project, SqlDataSourceImpl dataSource, boolean onCreate) {
    super(manager, dataSource, project);
    // Creates the panels and the parent combo; myDdlList and myNameComponent stay null until
    // createComponent runs, so reset, saveData and the model getter need createComponent to have
    // run first.
    $$$setupUI$$$();

    myTempDataSource = dataSource.copy();
    myOnCreate = onCreate;
  }

  /**
   * The cast holds because createComponent installs a CollectionListModel of URL strings.
   */
  @NotNull
  private CollectionListModel<String> getUrlListModel() {
    //noinspection unchecked
    return (CollectionListModel<String>)myDdlList.getModel();
  }

  /**
   * Refreshes the copy from the form on each call, so two calls with edits in between return the
   * same object holding different values.
   */
  @NotNull
  public SqlDataSourceImpl getSavedTempDataSource() {
    saveData(myTempDataSource);
    return myTempDataSource;
  }

  private void doChooseFiles() {
    VirtualFile[] roots = ProjectRootManager.getInstance(myProject).getContentRoots();
    // The chooser can only browse content roots, so with none there is nothing to show and the
    // method warns and returns.
    if (roots.length == 0) {
      Messages.showWarningDialog(myProject, "You have no directories, attached to your project", "Nothing to Choose From");
      return;
    }
    // Flags allow choosing files, not folders or archives, with multiple selection.
    FileChooserDescriptor descriptor = new FileChooserDescriptor(true, false, false, false, false, true) {
      @Override
      public boolean isFileVisible(VirtualFile file, boolean showHiddenFiles) {
        // Because && binds tighter than ||, this shows directories that pass the default
        // visibility check, plus every SQL file whether or not the default check would hide it.
        return super.isFileVisible(file, showHiddenFiles) && file.isDirectory() ||
               file.getFileType() == SqlFileType.INSTANCE;
      }
    };
    descriptor.setRoots(roots);
    descriptor.withTreeRootVisible(true);
    descriptor.setTitle(SqlMessages.message("dialog.title.choose.ddl.files"));
    // The initial selection comes from the first file of the saved data source, not from the list
    // as edited.
    FileChooser.chooseFiles(descriptor, myProject, ContainerUtil.getFirstItem(((SqlDataSourceImpl)myDataSource).getFiles()), new Consumer<List<VirtualFile>>() {
      @Override
      public void consume(List<VirtualFile> files) {
        CollectionListModel<String> model = getUrlListModel();
        // A linked set keeps the current order and drops repeats, so a list [a, b] plus chosen
        // files b and c becomes [a, b, c].
        Set<String> set = ContainerUtil.newLinkedHashSet(model.toList());
        for (VirtualFile f : files) {
          set.add(f.getUrl());
        }
        setItemsImpl(set, model);
      }
    });
  }

  /**
   * Reuses existing rows instead of clearing the model: rows are overwritten in place, extra items
   * are appended, leftover rows are removed from the end. With 4 rows and 2 items, rows 0 and 1
   * are set, then rows 3 and 2 are removed; with 3 rows and 5 items, 3 are set and 2 added.
   */
  private static void setItemsImpl(Iterable<String> items, @NotNull CollectionListModel<String> model) {
    int len = model.getSize();
    int i = 0;
    for (String s : items) {
      if (i < len) {
        model.setElementAt(s, i++);
      }
      else {
        model.add(s);
      }
    }
    while (i < len) {
      model.removeRow(--len);
    }
  }

  /**
   * Resolves the URLs, skipping ones that do not resolve, and finds the first file mapped to the
   * generic dialect. Only if one exists does it open the SQL dialect settings with that file
   * selected. The shown code returns true in every case, and the dialog runs separately from the
   * caller.
   */
  public static boolean checkGenericDialectUsage(final Project project, Collection<String> urls) {
    final VirtualFileManager fileManager = VirtualFileManager.getInstance();
    final SqlDialectMappings mappings = SqlDialectMappings.getInstance(project);
    final Ref<VirtualFile> selectFile = Ref.create(null);
    final ArrayList<VirtualFile> files = new ArrayList<VirtualFile>(urls.size());
    for (String url : urls) {
      VirtualFile file = fileManager.findFileByUrl(url);
      if (file == null) continue;
      files.add(file);

      // Once a generic file is found, later files are still collected for validation but no longer
      // checked.
      if (!selectFile.isNull()) continue;
      if (mappings.getMapping(file) == SqlDialectsUtil.GENERIC) {
        selectFile.set(file);
      }
    }
    if (!selectFile.isNull()) {
      UIUtil.invokeLaterIfNeeded(new Runnable() {
        @Override
        public void run() {
          // The task may run after the project has closed, so it stops rather than open settings
          // for a disposed project.
          if (project.isDisposed()) return;
          final SqlDialectsConfigurable configurable = new SqlDialectsConfigurable(project);
          SingleConfigurableEditor editor = new SingleConfigurableEditor(project, configurable) {
            @Override
            protected ValidationInfo doValidate() {
              // OK stays blocked while any of the collected files still maps to the generic
              // dialect in the edited, not yet applied, mappings.
              for (VirtualFile file : files) {
                final SqlLanguageDialect dialect = configurable.getNewMapping(file);
                if (dialect == SqlDialectsUtil.GENERIC) {
                  return new ValidationInfo(
                    SqlMessages.message("generic.sql.dialect.usage.error.message", VfsUtilCore.urlToPath(file.getPresentableUrl()),
                                        StringUtil.escapeXml(SqlDialectsUtil.GENERIC.getDisplayName()))
                  );
                }
              }
              return super.doValidate();
            }

            // Validates at once instead of waiting, so the error shows as soon as the dialog
            // opens.
            protected boolean postponeValidation() {
              return false;
            }
          };
          ((LanguagePerFileConfigurable)configurable).selectFile(selectFile.get());
          editor.show();
        }
      });
    }
    return true;
  }

  @Override
  @Nls
  public String getDisplayName() {
    // Reads the live name field, so the title follows unsaved edits.
    return getNameValue();
  }

  private String getNameValue() {
    return myNameComponent.getNameValue();
  }

  @Override
  @Nullable
  public String getHelpTopic() {
    return "reference.tools.datasource.properties";
  }

  @Override
  @Nullable
  public JComponent createComponent() {
    // The name component gets the controller from the superclass, so it can only be made here,
    // after construction.
    myNameComponent = new DataSourceNameComponent(this, myController);
    myNamePanel.add(myNameComponent.getComponent(), BorderLayout.CENTER);
    myNameComponent.getComponent().setBorder(null);

    myDdlList = new JBList(new CollectionListModel<String>());
    myDdlList.setCellRenderer(new ColoredListCellRenderer() {
      // Resolved URLs show their path and a folder or file-type icon; unresolved ones show the
      // path from the URL in error style, and the icon is cleared because the renderer component
      // is reused between rows.
      protected void customizeCellRenderer(JList list, Object value, int index, boolean selected, boolean hasFocus) {
        String url = (String)value;
        VirtualFile file = VirtualFileManager.getInstance().findFileByUrl(url);
        if (file != null) {
          append(file.getPath(), SimpleTextAttributes.REGULAR_ATTRIBUTES);
          setIcon(file.isDirectory() ? PlatformIcons.FOLDER_ICON : VirtualFilePresentation.getIcon(file));
        }
        else {
          append(VfsUtilCore.urlToPath(url), SimpleTextAttributes.ERROR_ATTRIBUTES);
          setIcon(null);
        }
      }
    });

    myDdlListPanel.add(ToolbarDecorator.createDecorator(myDdlList).setAddAction(new AnActionButtonRunnable() {
      @Override
      public void run(AnActionButton button) {
        doChooseFiles();
      }
    }).createPanel(), BorderLayout.CENTER);
    myRootPanel.setBorder(DsUiDefaults.DEFAULT_PANEL_BORDER);
    return myRootPanel;
  }

  /**
   * Copies URLs in list order, the name and the selected parent into the given data source,
   * replacing whatever it held.
   */
  public void saveData(@NotNull SqlDataSourceImpl dataSource) {
    ListModel model = myDdlList.getModel();
    List<String> urls = ContainerUtil.newArrayList();
    for (int i = 0, len = model.getSize(); i < len; i++) {
      urls.add((String)model.getElementAt(i));
    }

    dataSource.setName(getNameValue());
    dataSource.setParent((DatabaseSystem)myParentCombo.getSelectedItem());
    dataSource.setUrls(urls);
  }

  @Override
  public void apply() throws ConfigurationException {
    // The generic-dialect check uses the form's URLs through the copy; it does not stop the apply,
    // because its result is ignored and any dialog opens on its own.
    SqlDataSourceImpl tempDataSource = getSavedTempDataSource();
    checkGenericDialectUsage(myProject, tempDataSource.getUrls());

    saveData((SqlDataSourceImpl)myDataSource);
    // A new data source is written first, then registered with the manager, and only once, here.
    if (isNewDataSource()) ((SqlDbManager)myManager).processAddOrRemove((SqlDataSourceImpl)myDataSource, true);
    // Rebuilt after saving so the combo reflects the data sources as they now stand.
    reinitDataSourceCombo();
  }

  @Override
  public void reset() {
    myNameComponent.setNameValue(((SqlDataSourceImpl)myDataSource).getName());
    // The combo must be filled before the parent is selected, or the matching item would not be
    // there to select.
    reinitDataSourceCombo();
    DatabaseSystem parentDataSource = ((SqlDataSourceImpl)myDataSource).getParentDataSource();
    // The parent is looked up again by unique id through the facade, so the combo gets the current
    // instance; with no parent the selection is null.
    DbDataSource parent = parentDataSource == null ? null : DbPsiFacade.getInstance(myProject).findDataSource(parentDataSource.getUniqueId());
    myParentCombo.setSelectedItem(parent);
    setItemsImpl(((SqlDataSourceImpl)myDataSource).getUrls(), getUrlListModel());
  }

  protected void reinitDataSourceCombo() {
    // Candidates are mapped to their delegates and this data source itself is dropped, so it can
    // never be offered as its own parent.
    JBIterable<DbDataSource> dataSources = JBIterable.from(DbPsiFacade.getInstance(myProject).getDataSources())
      .filter(Conditions.compose(DbUtil.TO_DELEGATE, Conditions.notEqualTo(myDataSource)));
    // When editing, only data sources with the same dialect are offered; when creating, every
    // other data source is.
    if (!myOnCreate) {
      final DatabaseDialectEx dialect = ((SqlDataSourceImpl)myDataSource).getDatabaseDialect();
      dataSources = dataSources.filter(new Condition<DbDataSource>() {
        @Override
        public boolean value(DbDataSource dataSource) {
          return DbImplUtil.getDatabaseDialect(dataSource) == dialect;
        }
      });
    }
    DbUIUtil.configureDataSourceComboBox(myParentCombo, dataSources, true);
  }

  @Override
  public boolean isModified() {
    // A new data source always counts as modified, so apply runs and registers it.
    if (isNewDataSource()) return true;
    SqlDataSourceImpl tempDataSource = getSavedTempDataSource();
    if (!StringUtil.equals(tempDataSource.getName(), ((SqlDataSourceImpl)myDataSource).getName())) return true;
    return !tempDataSource.equalConfiguration((SqlDataSourceImpl)myDataSource);
  }

  @NotNull
  @Override
  public DatabaseSystem getTempDataSource() {
    // Returns the copy refreshed from the form, not the saved data source.
    return getSavedTempDataSource();
  }

  /**
   * Builds the form's component tree and layout.
   *
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    myRootPanel = new JPanel();
    // Three rows by three columns: row 0 holds the name panel across all columns, row 1 the DDL
    // list across all columns and taking the extra height, row 2 the label, combo and a spacer
    // that takes the extra width.
    myRootPanel.setLayout(new GridLayoutManager(3, 3, new Insets(0, 0, 0, 0), -1, -1));
    myNamePanel = new JPanel();
    myNamePanel.setLayout(new BorderLayout(0, 0));
    myRootPanel.add(myNamePanel, new GridConstraints(0, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                     GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                     GridConstraints.SIZEPOLICY_FIXED,
                                                     null, null, null));
    final JLabel label1 = new JBLabel();
    label1.setText("Extend:");
    myRootPanel.add(label1, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
                                                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myParentCombo = new ComboBox();
    myRootPanel.add(myParentCombo, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                       GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null,
                                                       null));
    final Spacer spacer1 = new Spacer();
    myRootPanel.add(spacer1, new GridConstraints(2, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                                 GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                                 GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null,
                                                 null));
    myDdlListPanel = new JPanel();
    myDdlListPanel.setLayout(new BorderLayout(0, 0));
    myDdlListPanel.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithoutIndent");
    myRootPanel.add(myDdlListPanel, new GridConstraints(1, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW |
                                                        GridConstraints.SIZEPOLICY_WANT_GROW,
                                                        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW |
                                                        GridConstraints.SIZEPOLICY_WANT_GROW, null,
                                                        null, null));
    final TitledSeparator titledSeparator1 = new TitledSeparator();
    // The separator title comes from the SqlBundle resource bundle, so a missing key fails here
    // while the form is being built.
    titledSeparator1.setText(ResourceBundle.getBundle("messages/SqlBundle").getString("title.border.ddl.files"));
    myDdlListPanel.add(titledSeparator1, BorderLayout.NORTH);
    // Ties the label to the combo so the label's mnemonic and accessible name refer to it.
    label1.setLabelFor(myParentCombo);
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    // Same panel that createComponent returns, but without the name field and list added there.
    return myRootPanel;
  }
}
