// Stand-in for the host IDE platform: the "rename" job of the launcher. It opens an SQL file in an
// editor with the caret at the offset and renames in place as the editor does: the element at the
// caret (the target of the reference there, or the definition whose name it is) goes to the first
// rename handler that plugin.xml registers (renameHandler) that is available for it; the handler
// starts the template, the new name is typed and Enter pressed (a popup that comes up is answered
// with CHOICE, or its default). With --quote or --unquote, the identifier at the caret is quoted or
// unquoted instead. It prints what happens (the template's ranges, popups, hints) and the text of
// the file after it.
package com.intellij.ide.plugins;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.rename.RenameHandler;
import com.intellij.refactoring.rename.inplace.InplaceRefactoring;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.impl.SqlImplUtil;

import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.jdom.Element;

public class RenameJob {
  public static void run(String[] args) throws Exception {
    int i = args.length > 2 && !args[1].matches("\\d+") ? 2 : 1;
    if (args.length < i + 2 || !args[i].matches("\\d+")) {
      System.err.println("usage: rename FILE [DIALECT] OFFSET (NEW-NAME [CHOICE] | --quote | --unquote)");
      System.exit(2);
    }
    SqlFile file = ParseJob.open(Paths.get(args[0]), i == 2 ? args[1] : null);
    int offset = Integer.parseInt(args[i]);
    String what = args[i + 1];
    if (what.equals("--quote") || what.equals("--unquote")) quote(file, offset, what.equals("--quote"));
    else rename(file, offset, what, args.length > i + 2 ? args[i + 2] : null);
    System.out.print("Text after:\n" + file.getText());
  }

  /** Renames in place the element at the offset to the name, answering a popup with the choice (its default where null). */
  public static void rename(SqlFile file, int offset, String newName, final String choice) {
    Editor editor = editor(file, offset);
    PsiElement leaf = file.getViewProvider().findElementAt(offset, file.getLanguage());
    PsiReference reference = null;
    for (PsiElement e = leaf; e != null && reference == null && !(e instanceof SqlFile); e = e.getParent()) reference = e.getReference();
    PsiElement element = reference != null ? reference.resolve() : PsiTreeUtil.getParentOfType(leaf, PsiNameIdentifierOwner.class);
    // A target with no name of its own (an expression with an alias) is renamed as from the definition of its alias, where it has one.
    if (element instanceof SqlAsExpression) {
      PsiElement alias = ((SqlAsExpression)element).getNameElement();
      element = alias != null && alias.getParent() instanceof PsiNameIdentifierOwner ? alias.getParent() : null;
    }
    if (element == null) {
      System.out.println("Nothing to rename at " + offset);
      return;
    }
    final Map<String, Object> data = new HashMap<String, Object>();
    data.put(CommonDataKeys.PSI_ELEMENT.getName(), element);
    data.put(CommonDataKeys.EDITOR.getName(), editor);
    data.put(CommonDataKeys.PSI_FILE.getName(), file);
    // Only the element, the editor and the file are given here, so any other data id gives null.
    // The editor's own data context answers many more keys.
    DataContext context = new DataContext() {
      @Override
      public Object getData(String dataId) {
        return data.get(dataId);
      }
    };
    System.out.println("Renaming " + element.getNode().getElementType() + " " + ((PsiNamedElement)element).getName());
    for (Element e : ApplicationManager.getApplication().getPluginDescriptor().getExtensions("renameHandler")) {
      RenameHandler handler = PluginDescriptor.instantiate(e.getAttributeValue("implementation"));
      if (!handler.isAvailableOnDataContext(context)) continue;
      handler.invoke(file.getProject(), editor, file, context);
      InplaceRefactoring renamer = InplaceRefactoring.getActiveInplaceRenamer(editor);
      if (renamer == null) break;
      StringBuilder sb = new StringBuilder("Template:");
      for (TextRange range : renamer.getRanges()) sb.append(' ').append(range).append(" '").append(range.substring(file.getText())).append('\'');
      System.out.println(sb.append("\nTyped: ").append(newName));
      java.util.function.Function<com.intellij.openapi.ui.popup.ListPopupStep<?>, Object> old = JBPopupFactory.setTestChooser(
        choice == null ? null : step -> step.getValues().stream().filter(v -> choice.equals(String.valueOf(v))).findFirst().orElse(null));
      try {
        renamer.finish(newName);
      }
      finally {
        JBPopupFactory.setTestChooser(old);
      }
      return;
    }
    System.out.println("No in-place rename for it");
  }

  /** Quotes or unquotes the identifier at the offset. */
  public static void quote(SqlFile file, int offset, boolean quote) {
    SqlIdentifier identifier = PsiTreeUtil.getParentOfType(file.getViewProvider().findElementAt(offset, file.getLanguage()), SqlIdentifier.class);
    if (identifier == null) {
      System.out.println("No identifier at " + offset);
      return;
    }
    System.out.println((quote ? "Quoting " : "Unquoting ") + identifier.getText());
    if (quote) SqlImplUtil.quoteIdentifier(file.getProject(), identifier, file.getSqlLanguage());
    else SqlImplUtil.unquoteIdentifier(file.getProject(), identifier, file.getSqlLanguage());
  }

  private static Editor editor(SqlFile file, int offset) {
    Document document = PsiDocumentManager.getInstance(file.getProject()).getDocument(file);
    int[] caret = {offset};
    CaretModel caretModel = new CaretModel() {
      @Override public int getOffset() { return caret[0]; }
      @Override public void moveToOffset(int at) { caret[0] = at; }
    };
    // This editor has only a document and a caret. The platform's editor also has selection,
    // scrolling and folding models and a component.
    return new Editor() {
      @Override public Document getDocument() { return document; }
      @Override public CaretModel getCaretModel() { return caretModel; }
    };
  }
}
