/*
 * Builds how a database element appears as a node in a tree view, and answers that node's
 * navigation and PSI data requests. The update method pads the element's icon. It marks the text
 * with a red wavy underline when the element looks broken and makes it bold when connected. It
 * then adds gray suffix text chosen by the element's kind, such as a column type, key columns, a
 * routine prototype or a synonym target. Navigation resolves through the element's first delegate
 * to a console, a file, a table editor or the element itself. Equality rests on the wrapped
 * element alone.
 */
package com.intellij.database.view;

import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.editor.DatabaseOpenFileDescriptor;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasSynonym;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.MultiRef;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbColumn;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbElementImpl;
import com.intellij.database.psi.DbPackage;
import com.intellij.database.psi.DbPresentation;
import com.intellij.database.psi.DbRoutine;
import com.intellij.database.psi.DbTable;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.QNameUtil;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.dbm.common.DbmSourceAware;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.ide.util.treeView.PresentableNodeDescriptor;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;
import com.intellij.pom.NavigatableAdapter;
import com.intellij.sql.database.SqlDataSource;
import com.intellij.ui.JBColor;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.update.ComparableObject;
import com.intellij.util.ui.update.ComparableObjectCheck;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbNodeDescriptor extends PresentableNodeDescriptor implements DataProvider, ComparableObject {
  public static final DbNodeDescriptor[] EMPTY_ARRAY = new DbNodeDescriptor[0];

  private final DbElement myElement;

  public DbNodeDescriptor(final DbElement element, final NodeDescriptor parent) {
    super(element.getProject(), parent);
    myElement = element;
  }

  @Override
  public DbElement getElement() {
    return myElement;
  }

  @Override
  protected void update(final PresentationData presentation) {
    final DbElement element = getElement();

    // An invalid element leaves the presentation untouched, so the node keeps whatever text and
    // icon it had before.
    if (!element.isValid()) {
      return;
    }
    presentation.setChanged(true);

    final Icon icon = element.getIcon();
    // wraps the element icon, adding 3px of horizontal padding
    presentation.setIcon(icon == null ? null : new Icon() {
      @Override
      public void paintIcon(Component c, Graphics g, int x, int y) {
        icon.paintIcon(c, g, x, y);
      }

      @Override
      public int getIconWidth() {
        return icon.getIconWidth() + 3;
      }

      @Override
      public int getIconHeight() {
        return icon.getIconHeight();
      }
    });
    // Checks run in order and the first match wins: an invalid descriptor, then a local data
    // source that cannot be connected to, then a delegate that reports itself invalid.
    final boolean hasErrors;
    final Object delegate = element.getDelegate();
    if (!isValid()) {
      hasErrors = true;
    }
    else if (element instanceof DbDataSource && delegate instanceof LocalDataSource) {
      hasErrors = !DbImplUtil.canConnectTo(element);
    }
    else if (delegate instanceof DbmSourceAware) {
      hasErrors = ((DbmSourceAware)delegate).isInvalid();
    }
    else {
      hasErrors = false;
    }
    final String nodeText = DbPresentation.getPresentableName(element);

    presentation.setPresentableText(nodeText);
    // Error text keeps the node's color as foreground and gets a red wavy underline; otherwise the
    // text uses plain regular attributes.
    SimpleTextAttributes style = hasErrors ? new SimpleTextAttributes(SimpleTextAttributes.STYLE_WAVED, getColor(), JBColor.RED)
                                           : SimpleTextAttributes.REGULAR_ATTRIBUTES;
    if (DbImplUtil.isConnected(element)) {
      // Bold is merged onto the style chosen above, so a connected node that also has errors is
      // both bold and wavy-underlined.
      style = SimpleTextAttributes.merge(style, SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES);
      presentation.setTooltip("Connected");
    }
    presentation.addText(new ColoredFragment(nodeText, null, style));

    if (element instanceof DbDataSource) {
      final DbDataSource dataSource = (DbDataSource)element;
      final DbElement root = DatabaseStructure.getTopSingleRoot(dataSource);
      // A data source whose single top root is another element gets that root's qualified name in
      // parentheses, for example "db (main)"; an empty qualified name adds nothing.
      if (root != dataSource) {
        final String textExt = QNameUtil.getQualifiedName(root);
        if (StringUtil.isNotEmpty(textExt)) {
          presentation.addText(" (" + textExt + ")", SimpleTextAttributes.GRAY_ATTRIBUTES);
        }
      }
    }
    else if (element instanceof DbColumn) {
      // The column's type text comes from DdlBuilder configured for this element, so it follows
      // the element's own SQL dialect.
      final String type = new DdlBuilder().configureFor(element).type((DbColumn)element).getStatement();
      presentation.addText(" " + type, SimpleTextAttributes.GRAYED_ATTRIBUTES);
      if (DasUtil.isAutoVal((DbColumn)element)) {
        presentation.addText(" (auto increment)", SimpleTextAttributes.GRAYED_ATTRIBUTES);
      }
    }
    else if (element instanceof DbTable) {
      ObjectKind type = element.getKind();
      // Plain tables and views get no suffix; any other table kind shows its type name.
      if (type != ObjectKind.TABLE && type != ObjectKind.VIEW) {
        presentation.addText(" " + element.getTypeName(), SimpleTextAttributes.GRAYED_ATTRIBUTES);
      }
    }
    else if (element instanceof DbRoutine) {
      final DbRoutine procedure = (DbRoutine)element;
      StringBuilder sb = new StringBuilder();
      DdlBuilder builder = new DdlBuilder(sb).configureFor(element);
      // The dialect writes the routine prototype straight into sb, and that text is appended with
      // no leading space.
      DbImplUtil.getDatabaseDialect(procedure).sqlDefinePrototype(builder, procedure, false);
      presentation.addText(sb.toString(), SimpleTextAttributes.GRAYED_ATTRIBUTES);
    }
    else if (element instanceof DasTableKey) {
      // Key columns render through multiRef, for example " (id, code)".
      presentation.addText(" " + multiRef(((DasTableKey)element).getColumnsRef()), SimpleTextAttributes.GRAYED_ATTRIBUTES);
    }
    else if (element instanceof DasForeignKey) {
      final DasForeignKey foreignKey = (DasForeignKey)element;
      String referencingColumns = multiRef(foreignKey.getColumnsRef());
      // A foreign key shows its own columns and then an arrow to the referenced table, for example
      // " (owner_id) → users(id)".
      String arrowToReferenced = arrowToColumns(foreignKey.getRefTableName(), foreignKey.getRefColumns());
      presentation.addText(" " + referencingColumns + " " + arrowToReferenced, SimpleTextAttributes.GRAYED_ATTRIBUTES);
    }
    else if (element instanceof DasIndex) {
      final DasIndex index = (DasIndex)element;
      String unique = index.isUnique() ? " UNIQUE" : "";
      String columns = multiRef(index.getColumnsRef());
      presentation.addText(" " + columns + unique, SimpleTextAttributes.GRAYED_ATTRIBUTES);
    }
    else if (element instanceof DasSynonym) {
      DasSynonym synonym = (DasSynonym)element;
      Iterable<String> path = synonym.getTargetPath();
      String pathString = StringUtil.join(path, ".");
      // An empty target path adds no arrow text.
      if (pathString.length() > 0) {
        String text = " " + arrow() + " " + pathString;
        presentation.addText(text, SimpleTextAttributes.GRAYED_ATTRIBUTES);
      }
    }
  }

  /**
   * Returns null, so there is no child to highlight at any index.
   */
  public PresentableNodeDescriptor getChildToHighlightAt(int index) {
    return null;
  }

  @Override
  @Nullable
  public Object getData(@NonNls String dataId) {
    return getData(dataId, getElement());
  }

  /**
   * Static so callers can resolve data for any element without a descriptor. Only the navigatable
   * and PSI element keys are answered; any other key yields null.
   */
  static Object getData(@NonNls String dataId, final DbElement element) {
    if (CommonDataKeys.NAVIGATABLE.is(dataId)) {
      final Project project = element.getProject();
      // Only the first delegate is consulted. The cast assumes the element is a DbElementImpl.
      final Object delegate = ContainerUtil.getFirstItem(((DbElementImpl)element).getDelegates());
      if (delegate instanceof Navigatable) return delegate;
      if (delegate instanceof DatabaseSystem) {
        // An SQL data source navigates to its first file; any other database system uses a console
        // file that is already open.
        final VirtualFile virtualFile = delegate instanceof SqlDataSource ?
                                        ContainerUtil.getFirstItem(((SqlDataSource)delegate).getFiles()) :
                                        DatabaseEditorHelper.findExistingConsoleVirtualFile((DatabaseSystem)delegate);
        // With no file found yet but a connectable element, the console file is fetched only when
        // navigation happens, and nothing happens if it is still null.
        if (virtualFile == null && DbImplUtil.canConnectTo(element)) {
          return new com.intellij.pom.NavigatableAdapter() {
            public void navigate(boolean requestFocus) {
              VirtualFile file = DatabaseEditorHelper.getConsoleVirtualFile((DatabaseSystem)delegate);
              if (file == null) return;
              new OpenFileDescriptor(project, file).navigate(requestFocus);
            }
          };
        }
        // Without a file and with no connection possible, the element itself is returned as the
        // navigation target.
        return virtualFile != null ? new OpenFileDescriptor(project, virtualFile) : element;
      }
      // A schema node that can connect opens a console bound to that namespace; otherwise the
      // element itself is returned.
      if (delegate instanceof DasNamespace && element.getKind() == ObjectKind.SCHEMA) {
        if (DbImplUtil.canConnectTo(element)) {
          final DatabaseSystem dataSourceInfo = (DatabaseSystem)ObjectUtils.assertNotNull(element.getDataSource().getDelegate());
          return new NavigatableAdapter() {
            @Override
            public void navigate(boolean requestFocus) {
              DatabaseEditorHelper.openConsoleFile(project, dataSourceInfo, (DasNamespace)delegate, false);
            }
          };
        }
        else {
          return element;
        }
      }
      return getNavigatableImpl(project, element);
    }
    else if (CommonDataKeys.PSI_ELEMENT.is(dataId)) {
      return element;
    }
    return null;
  }

  @NotNull
  public static Object getNavigatableImpl(Project project, DbElement element) {
    DbElement parent = element.getDbParent();
    // A child of a table navigates to the table. A child of a package navigates to the package's
    // first BODY child, or to the package if it has none. Anything else navigates to itself.
    DbElement adjusted = parent instanceof DbTable ? parent : parent instanceof DbPackage ? ObjectUtils.notNull(parent.getDbChildren(DbElement.class, ObjectKind.BODY).first(), parent) : element;
    DatabaseElementVirtualFileImpl virtualFile = DatabaseElementVirtualFileImpl.findFile(adjusted);
    // An editor descriptor is built only when a file exists and shows data or a definition. Offset
    // -1 is used when the target is the element itself; otherwise the element's offset inside the
    // parent's file is computed.
    return virtualFile != null && (DatabaseEditorHelper.isTableDataAvailable(adjusted) || DatabaseEditorHelper.isDefinitionAvailable(adjusted))
           ? new DatabaseOpenFileDescriptor(virtualFile.getProject(), virtualFile, adjusted == element ? -1 : DatabaseOpenFileDescriptor.calcTargetOffset(project, virtualFile, element))
           : adjusted;
  }

  public boolean expandOnDoubleClick() {
    // Only table nodes skip expanding on a double click.
    return !(getElement() instanceof DbTable);
  }

  public boolean isValid() {
    return getElement().isValid();
  }

  @Override
  public int getWeight() {
    // A valid element supplies its own weight; a null or invalid element falls back to the default
    // weight.
    final DbElement element = getElement();
    if (element != null && element.isValid()) {
      return element.getWeight();
    }
    return super.getWeight();
  }

  @Override
  public String toString() {
    return super.toString();
  }

  @NotNull
  @Override
  public Object[] getEqualityObjects() {
    // The element is the only equality object, so two descriptors for the same element count as
    // equal whatever their parents are.
    return new Object[]{myElement};
  }

  @Override
  public final boolean equals(Object o) {
    return ComparableObjectCheck.equals(this, o);
  }

  @Override
  public final int hashCode() {
    return ComparableObjectCheck.hashCode(this, super.hashCode());
  }

  @NotNull
  public static String arrowToColumns(@Nullable String tableName, @NotNull MultiRef<? extends DasTypedObject> columnsRef) {
    // An empty or null table name yields "". Otherwise the result is arrow, space, table name and
    // the column list, for example "→ users(id)".
    return StringUtil.isEmpty(tableName) ? "" : arrow() + " " + tableName + multiRef(columnsRef);
  }

  @NotNull
  public static String multiRef(@NotNull MultiRef<? extends DasTypedObject> ref) {
    // No referenced names yields ""; two names a and b yield "(a, b)".
    return ref.size() == 0 ? "" : "(" + StringUtil.join(ref.names(), ", ") + ")";
  }

  @NotNull
  public static String arrow() {
    // Unit test mode returns plain ASCII "->"; otherwise the UI right-arrow glyph is used.
    return ApplicationManager.getApplication().isUnitTestMode() ? "->" : UIUtil.rightArrow();
  }
}
