// Stand-in for the host IDE platform: a refactoring done by editing a name in the editor: the name
// where it is declared and each reference to it are edited together as one template. The launcher's
// editors have no window: finish(name) ends the template as if the name was typed and Enter pressed.
package com.intellij.refactoring.rename.inplace;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class InplaceRefactoring {
  private static final Map<Editor, InplaceRefactoring> ourActive = new WeakHashMap<Editor, InplaceRefactoring>();

  protected final Project myProject;
  protected final Editor myEditor;
  protected PsiNamedElement myElementToRename;
  protected String myOldName;
  protected String myInsertedName;
  protected LinkedHashSet<String> myNameSuggestions;
  protected Object myMarkAction;
  protected PsiElement myScope;
  private final List<PsiReference> myReferences = new ArrayList<PsiReference>();
  private final List<TextRange> myRanges = new ArrayList<TextRange>();

  /**
   * initialName is ignored here; the platform starts the template with it.
   */
  protected InplaceRefactoring(Editor editor, PsiNamedElement elementToRename, Project project, String initialName, String oldName) {
    myEditor = editor;
    myElementToRename = elementToRename;
    myProject = project;
    myOldName = oldName;
    myScope = elementToRename;
  }

  /** The refactoring being typed in the editor; null where none is. */
  public static InplaceRefactoring getActiveInplaceRenamer(Editor editor) {
    return ourActive.get(editor);
  }

  /**
   * Starts the template: the name identifier and the references in the search scope that are
   * accepted become its ranges. False where there is nothing to edit.
   */
  public boolean performInplaceRefactoring(LinkedHashSet<String> nameSuggestions) {
    myNameSuggestions = nameSuggestions;
    myReferences.clear();
    myRanges.clear();
    PsiElement nameIdentifier = getNameIdentifier();
    if (nameIdentifier != null) addRange(getRangeToRename(nameIdentifier).shiftRight(nameIdentifier.getTextRange().getStartOffset()));
    PsiFile file = myElementToRename.getContainingFile();
    VirtualFile virtualFile = file == null || file.getViewProvider() == null ? null : file.getViewProvider().getVirtualFile();
    for (PsiReference reference : ReferencesSearch.search(myElementToRename, getReferencesSearchScope(virtualFile)).findAll()) {
      if (!acceptReference(reference)) continue;
      myReferences.add(reference);
      addRange(getRangeToRename(reference).shiftRight(reference.getElement().getTextRange().getStartOffset()));
    }
    if (myRanges.isEmpty()) return false;
    ourActive.put(myEditor, this);
    return true;
  }

  private void addRange(TextRange range) {
    for (TextRange r : myRanges) if (r.getStartOffset() == range.getStartOffset() && r.getEndOffset() == range.getEndOffset()) return;
    myRanges.add(range);
  }

  /** The ranges of the template in the file: the name first, then the references. */
  public List<TextRange> getRanges() { return myRanges; }

  /** The references the refactoring edits. */
  protected List<PsiReference> getReferences() { return myReferences; }

  /** Ends the template with the name typed. */
  public void finish(String insertedName) {
    ourActive.remove(myEditor);
    myInsertedName = insertedName;
    performRefactoring();
  }

  protected abstract boolean performRefactoring();

  protected PsiElement getNameIdentifier() {
    return myElementToRename instanceof PsiNameIdentifierOwner ? ((PsiNameIdentifierOwner)myElementToRename).getNameIdentifier() : null;
  }

  /** The part of the reference's element that the template edits. */
  protected TextRange getRangeToRename(PsiReference reference) {
    return reference.getRangeInElement();
  }

  /** The part of the element that the template edits. */
  protected TextRange getRangeToRename(PsiElement element) {
    return new TextRange(0, element.getTextLength());
  }

  protected boolean acceptReference(PsiReference reference) {
    return true;
  }

  protected SearchScope getReferencesSearchScope(VirtualFile file) {
    // The file is ignored and only the containing file is searched; the platform searches the
    // whole project when the file is null or in its content.
    return new LocalSearchScope(myElementToRename.getContainingFile());
  }

  protected boolean isIdentifier(String newName, com.intellij.lang.Language language) {
    // Any non-empty name passes here; the platform asks the language's names validator.
    return newName != null && !newName.isEmpty();
  }

  protected void restoreCaretOffset(int offset) {
    myEditor.getCaretModel().moveToOffset(offset);
  }

  /** The element being renamed, while it is valid. */
  protected PsiNamedElement getVariable() {
    return myElementToRename != null && myElementToRename.isValid() ? myElementToRename : null;
  }
}
