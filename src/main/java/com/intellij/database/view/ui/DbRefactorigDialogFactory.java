package com.intellij.database.view.ui;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.database.view.models.SqlFileModel;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.sql.psi.SqlFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Decides for an object of a data source how its dialog is made: whether it can be edited (a table
 * or an object of one), in which context, and what becomes of the dialog's result.
 */
public class DbRefactorigDialogFactory {
  /** The settings the refactoring dialogs keep their choices under. */
  public static final String DB_SETTINGS = "DbRefactoringDialog.settings";

  private DbRefactorigDialogFactory() {
  }

  public static boolean isTableOrTableChild(@NotNull DasObject object) {
    // A table is checked itself, anything else by its parent. Only a DasTable of kind TABLE
    // counts.
    DasObject table = object instanceof DasTable ? object : object.getDbParent();
    return table instanceof DasTable && table.getKind() == ObjectKind.TABLE;
  }

  /**
   * The context of an object of a data source (opened from the file of place, if any), or of an
   * object defined in a DDL file, over the file's model, whose changes go to the data source the file
   * runs against; null when there is none.
   */
  @Nullable
  public static DatabaseEditorContext createContext(@NotNull DasObject object, @Nullable PsiElement place) {
    if (object instanceof DbElement) {
      // An object of a data source gives a context only when it has a data source. The place only
      // supplies the file, which may be absent.
      if (((DbElement)object).getDataSource() == null) return null;
      PsiFile file = place == null ? null : place.getContainingFile();
      return new DatabaseEditorContext(((DbElement)object).getDataSource(), file == null ? null : file.getVirtualFile());
    }
    PsiFile file = object instanceof PsiElement ? ((PsiElement)object).getContainingFile() : null;
    if (!(file instanceof SqlFile)) return null;
    // The file's model is edited against the first data source the file runs against. When there
    // is none, there is no context.
    DbDataSource dataSource = DbImplUtil.getDataSourcesForExec(file, false, false).first();
    return dataSource == null ? null : new DatabaseEditorContext(dataSource, file.getVirtualFile(), new SqlFileModel((SqlFile)file));
  }

  @NotNull
  public static AbstractDbRefactoringDialog.ResultProcessor getResultProcessor(@NotNull DasObject object,
                                                                             @NotNull AbstractDbRefactoringDialog<?> dialog,
                                                                             @Nullable PsiElement place) {
    // Every object gets the same processor, which runs the dialog's statement on the context's
    // data source.
    return new GenericEditingResultProcessor(dialog, DB_SETTINGS, place);
  }

  /** Whether the object's table is made anew rather than altered: an object of a data source is altered, one of a file made. */
  public static boolean isForceCreate(@NotNull DasObject object) {
    return !(object instanceof DbElement);
  }
}
