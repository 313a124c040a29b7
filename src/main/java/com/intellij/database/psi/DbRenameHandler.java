/*
 * Decides whether the rename action applies to a selected database element and dispatches it.
 * isAvailableOnDataContext, isRenaming and the veto condition all rely on isVetoedElement. That
 * check refuses namespaces and anything the element's dialect cannot rename, while data sources
 * and SQL-backed elements always pass. invoke then forwards PSI-backed delegates or table and
 * column models to the platform rename handler, and renames a data source directly through an
 * input dialog.
 */
package com.intellij.database.psi;

import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DbImplUtil;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.RefactoringActionHandlerFactory;
import com.intellij.refactoring.rename.PsiElementRenameHandler;
import com.intellij.refactoring.rename.RenameHandler;
import com.intellij.sql.psi.SqlElement;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;

public class DbRenameHandler implements RenameHandler {

  public DbRenameHandler() {
  }

  @Override
  public boolean isAvailableOnDataContext(DataContext dataContext) {
    PsiElement element = PsiElementRenameHandler.getElement(dataContext);
    return element instanceof DbElement && !DbRenameHandler.isVetoedElement((DbElement)element);
  }

  /**
   * Returns true to block the rename. Order matters: data sources and SQL-delegated elements are
   * accepted before the namespace check, and the dialect is looked up only for what remains. A
   * table whose kind is neither TABLE nor VIEW is always vetoed. A column is vetoed unless its
   * table is a plain TABLE and the dialect can rename columns. Any other element is vetoed.
   */
  private static boolean isVetoedElement(@NotNull DbElement dbElement) {
    if (dbElement instanceof DbDataSource) return false; // real rename
    Object delegate = dbElement.getDelegate();
    if (delegate instanceof SqlElement) return false;
    if (dbElement instanceof DasNamespace) {
      return true;
    }
    DatabaseDialect dialect = DbImplUtil.getDatabaseDialect(dbElement);
    if (dbElement instanceof DbTable) {
      ObjectKind tableType = dbElement.getKind();
      if (tableType == ObjectKind.TABLE) return !dialect.supportsRenameTable();
      if (tableType == ObjectKind.VIEW) return !dialect.supportsRenameView();
      return true;
    }
    if (dbElement instanceof DbColumn) {
      DbTable table = ((DbColumn)dbElement).getTable();
      return table.getKind() != ObjectKind.TABLE || !dialect.supportsRenameColumn();
    }
    return true;
  }

  @Override
  public boolean isRenaming(DataContext dataContext) {
    return isAvailableOnDataContext(dataContext);
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file, DataContext dataContext) {
    final PsiElement element = CommonDataKeys.PSI_ELEMENT.getData(dataContext);
    // A selection that is not a DbElement gets a null delegate and matches no branch unless it is
    // a data source, so nothing happens.
    final Object delegate = element instanceof DbElement ? ((DbElement)element).getDelegate() : null;
    if (delegate instanceof PsiElement) {
      // Gathers every PsiElement among the element's delegates so the platform renames them
      // together in one pass.
      PsiElement[] delegates = ContainerUtil.findAllAsArray(((DbElementImpl)element).getDelegates(), PsiElement.class);
      RefactoringActionHandlerFactory.getInstance()
                                     .createRenameHandler()
                                     .invoke(project, delegates, dataContext);
    }
    else if (delegate instanceof DasTable || delegate instanceof DasColumn) {
      RefactoringActionHandlerFactory.getInstance()
                                     .createRenameHandler()
                                     .invoke(project, new PsiElement[]{element}, dataContext);
    }
    else if (element instanceof DbDataSource) {
      final String initialName = ((DbDataSource)element).getName();
      final String newName = Messages.showInputDialog(project, "Rename Data Source '" + initialName + "' to:", "Rename",
                                                      Messages.getQuestionIcon(), initialName, null);
      // Cancelling the dialog (null) or entering an empty name leaves the data source unchanged.
      if (StringUtil.isNotEmpty(newName)) {
        ((DbDataSource)element).setName(newName);
      }
    }
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull PsiElement[] elements, DataContext dataContext) {
    // The passed element array is ignored; the selection is read again from the data context.
    invoke(project, null, null, dataContext);
  }

  /**
   * Exposes the same veto check as a condition over arbitrary PSI elements; elements that are not
   * DbElement are never vetoed.
   */
  public static class DatabaseVetoRenameCondition implements Condition<PsiElement> {
    @Override
    public boolean value(PsiElement element) {
      return element instanceof DbElement && isVetoedElement((DbElement)element);
    }
  }
}
