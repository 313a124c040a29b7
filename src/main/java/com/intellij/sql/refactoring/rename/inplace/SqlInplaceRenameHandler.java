/*
 * In-place rename for SQL names. The handler offers it when the editor setting allows it and the
 * element has a name element, and it uses a custom renamer whenever the target has a name
 * identifier. The renamer checks new names by quoting and reparsing them as a short reference, and
 * requires an "@" prefix on T-SQL parameters and variables. It measures rename ranges from
 * identifiers and limits the reference search to the editor file's resolve scope. A name without
 * the prefix opens a popup, whose choice decides whether the prefix rule is dropped and whether
 * editing restarts.
 */
package com.intellij.sql.refactoring.rename.inplace;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.lang.Language;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.rename.inplace.MemberInplaceRenameHandler;
import com.intellij.refactoring.rename.inplace.MemberInplaceRenamer;
import com.intellij.refactoring.rename.inplace.VariableInplaceRenamer;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlParameterDefinition;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlVariableDefinition;
import com.intellij.sql.psi.impl.SqlFileImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlInplaceRenameHandler extends MemberInplaceRenameHandler {
  @Override
  protected boolean isAvailable(PsiElement element, Editor editor, PsiFile file) {
    // Fake definitions are refused; definitions supply their name element, and a reference
    // expression that is also a name-identifier owner supplies its identifier.
    if (!editor.getSettings().isVariableInplaceRenameEnabled()) return false;
    if (element instanceof SqlFileImpl.FakeDefinition) return false;

    SqlNameElement nameElement = element instanceof SqlDefinition ? ((SqlDefinition)element).getNameElement() : null;
    if (nameElement == null && element instanceof SqlReferenceExpression && element instanceof PsiNameIdentifierOwner) {
      nameElement = ((SqlReferenceExpression)element).getIdentifier();
    }
    return nameElement != null;
  }


  @NotNull
  @Override
  protected MemberInplaceRenamer createMemberRenamer(@NotNull PsiElement element,
                                                     PsiNameIdentifierOwner elementToRename,
                                                     Editor editor) {
    // Without a name identifier there is nothing to edit in place, so the base renamer is used.
    PsiElement identifier = elementToRename.getNameIdentifier();
    if (identifier != null) {
      return new MyMemberInplaceRenamer(elementToRename, element, editor);
    }
    return super.createMemberRenamer(element, elementToRename, editor);
  }

  private static class MyMemberInplaceRenamer extends MemberInplaceRenamer {

    /**
     * "@" for T-SQL parameter and variable definitions, otherwise null; it is set to null when the
     * user picks "Rename anyway", which turns off checkPrefix.
     */
    private String myForcedPrefix;

    public MyMemberInplaceRenamer(@NotNull PsiNameIdentifierOwner elementToRename, PsiElement substituted, Editor editor) {
      super(elementToRename, substituted, editor);
      myForcedPrefix = getForcedPrefix(elementToRename);
    }

    /**
     * Used only by createInplaceRenamerToRestart, so that the restarted session keeps the inserted
     * name and the original old name.
     */
    private MyMemberInplaceRenamer(@NotNull PsiNamedElement elementToRename,
                                   PsiElement substituted,
                                   Editor editor,
                                   String initialName,
                                   String oldName) {
      super(elementToRename, substituted, editor, initialName, oldName);
      myForcedPrefix = getForcedPrefix(elementToRename);
    }

    @Nullable
    private static String getForcedPrefix(@NotNull PsiNamedElement element) {
      DatabaseFamilyId id = SqlImplUtil.getSqlDialectSafe(element).getDatabaseDialect().getFamilyId();
      if (!id.isTransactSql()) return null;
      if (element instanceof SqlParameterDefinition || element instanceof SqlVariableDefinition) {
        return "@";
      }
      return null;
    }

    @Override
    protected boolean isIdentifier(String newName, Language l) {
      // A name counts as valid when, after dialect quoting, it parses as a short reference with an
      // identifier in myScope's dialect; for a T-SQL variable, "x" already fails the prefix check.
      if (StringUtil.isEmpty(newName)) return false;
      if (!checkPrefix(newName)) return false;
      SqlLanguageDialectEx language = SqlImplUtil.getSqlDialectSafe(myScope);
      String realNewName = language.quoteIdentifier(myProject, newName);
      SqlReferenceExpression ref = SqlPsiElementFactory.createReferenceFromText(realNewName, language,
                                                                                SqlCompositeElementTypes.SQL_SHORT_REFERENCE, myScope);
      return ref != null && ref.getIdentifier() != null;
    }

    private boolean checkPrefix(@NotNull String name) {
      return myForcedPrefix == null || name.startsWith(myForcedPrefix);
    }

    @Override
    protected PsiElement getNameIdentifier() {
      PsiFile currentFile = PsiDocumentManager.getInstance(myProject).getPsiFile(myEditor.getDocument());
      currentFile = currentFile == null ? null : SqlImplUtil.getTopLevelSqlFile(currentFile);
      // For an element within the editor's top-level SQL file, including its context ancestors,
      // the element's own name identifier is used; otherwise the base lookup decides.
      if (currentFile != null && PsiTreeUtil.isContextAncestor(currentFile, myElementToRename, false)) {
        return myElementToRename instanceof PsiNameIdentifierOwner ? ((PsiNameIdentifierOwner)myElementToRename).getNameIdentifier() : null;
      }
      return super.getNameIdentifier();
    }

    @NotNull
    @Override
    protected TextRange getRangeToRename(@NotNull PsiReference reference) {
      SqlReferenceExpression expression = ObjectUtils.tryCast(reference.getElement(), SqlReferenceExpression.class);
      SqlIdentifier identifier = expression == null ? null : expression.getIdentifier();
      if (identifier != null) {
        // The identifier's name range is shifted by the identifier's offset in its parent, moving
        // it into the parent's coordinates.
        TextRange range = identifier.getNameRange().shiftRight(identifier.getStartOffsetInParent());
        assert range != null;
        return range;
      }
      TextRange rangeToRename = super.getRangeToRename(reference);
      assert rangeToRename != null;
      return rangeToRename;
    }

    @Override
    @NotNull
    protected TextRange getRangeToRename(@NotNull PsiElement element) {
      PsiElement nameElement = element;
      // A reference expression is narrowed to its identifier; other elements are used as given,
      // and anything that is not an SqlIdentifier falls back to the base range.
      if (element instanceof SqlReferenceExpression) nameElement = ((SqlReferenceExpression)element).getIdentifier();
      SqlIdentifier identifier = ObjectUtils.tryCast(nameElement, SqlIdentifier.class);
      if (identifier != null) {
        TextRange range = identifier.getNameRange().shiftRight(identifier.getStartOffsetInParent());
        assert range != null;
        return range;
      }
      TextRange rangeToRename = super.getRangeToRename(element);
      assert rangeToRename != null;
      return rangeToRename;
    }

    protected VariableInplaceRenamer createInplaceRenamerToRestart(PsiNamedElement variable, Editor editor, String initialName) {
      return new MyMemberInplaceRenamer(variable, getSubstituted(), editor, initialName, myOldName);
    }

    @Override
    protected boolean performRefactoring() {
      // While the inserted name lacks the prefix, the base refactoring is not run; true is
      // returned and the popup choice drives what follows, and with no variable nothing happens.
      if (myInsertedName != null && !checkPrefix(myInsertedName)) {
        final PsiNamedElement variable = getVariable();
        if (variable != null) {
          String cont = "Continue editing";
          String cancel = "Cancel";
          String ignore = "Rename anyway";

          BaseListPopupStep<String> step = new BaseListPopupStep<String>("Identifier should start with `" + myForcedPrefix + "`", cont, cancel, ignore) {
            @Override
            public boolean isMnemonicsNavigationEnabled() {
              return true;
            }

            @Override
            public PopupStep onChosen(String selectedValue, boolean finalChoice) {
              if (selectedValue.equals(ignore)) {
                myForcedPrefix = null;
              }

              // The rename with the inserted name runs first, then the caret goes back to the
              // variable's offset; "Continue editing" then reopens the session with that name.
              performRefactoringRename(myInsertedName, myMarkAction);

              int offset = variable.getTextOffset();
              restoreCaretOffset(offset);

              if (selectedValue.equals(cont)) {
                createInplaceRenamerToRestart(variable, myEditor, myInsertedName).performInplaceRefactoring(myNameSuggestions);
              }

              return FINAL_CHOICE;
            }
          };
          // "Continue editing" is the default option.
          step.setDefaultOptionIndex(0);
          JBPopupFactory.getInstance().createListPopup(step).showInBestPositionFor(myEditor);
        }
        return true;
      }

      return super.performRefactoring();
    }

    @Override
    protected boolean acceptReference(PsiReference reference) {
      PsiElement element = reference.getElement();
      // The name is taken from a reference expression or identifier, otherwise from the
      // reference's text range, and strEqual with false compares it without regard to case.
      String referenceText;
      if (element instanceof SqlReferenceExpression) {
        referenceText = ((SqlReferenceExpression)element).getName();
      }
      else if (element instanceof SqlIdentifier) {
        referenceText = ((SqlIdentifier)element).getName();
      }
      else {
        TextRange textRange = reference.getRangeInElement();
        referenceText = element.getText().substring(textRange.getStartOffset(), textRange.getEndOffset());
      }
      return Comparing.strEqual(referenceText, myElementToRename.getName(), false);
    }

    @Override
    protected SearchScope getReferencesSearchScope(VirtualFile file) {
      // The search uses the resolve scope of the editor's file and falls back to the base scope
      // when there is none.
      PsiElement scope = SqlImplUtil.getResolveScope(PsiDocumentManager.getInstance(myProject).getPsiFile(myEditor.getDocument()));
      return scope != null ? new LocalSearchScope(scope) : super.getReferencesSearchScope(file);
    }
  }
}
