// Stand-in for the host IDE platform: the "enter" job of the launcher. It presses Enter in an SQL
// file where the text holds <caret>, as the editor does: breaks the line, parses the file again and
// calls the Enter handlers that plugin.xml registers; then prints the text with the caret.
package com.intellij.ide.plugins;

import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.sql.psi.SqlFile;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import org.jdom.Element;

public class EnterJob {
  public static final String CARET = "<caret>";

  public static void run(String[] args) throws IOException {
    Path path = Paths.get(args[0]);
    System.out.println(pressEnter(path, new String(Files.readAllBytes(path), StandardCharsets.UTF_8), args.length > 1 ? args[1] : null));
  }

  /** The text after Enter at its caret mark, with the mark where the caret ends up. */
  public static String pressEnter(Path path, String textWithCaret, String dialectId) {
    int caret = textWithCaret.indexOf(CARET);
    if (caret < 0) throw new IllegalArgumentException("the text holds no " + CARET);
    StringBuilder text = new StringBuilder(textWithCaret).replace(caret, caret + CARET.length(), "\n");
    int[] offset = {caret + 1};
    Document document = new Document() {
      @Override public CharSequence getCharsSequence() { return text; }
      @Override public void insertString(int at, CharSequence s) {
        text.insert(at, s);
        if (offset[0] > at) offset[0] += s.length();
      }
    };
    CaretModel caretModel = new CaretModel() {
      @Override public int getOffset() { return offset[0]; }
      @Override public void moveToOffset(int at) { offset[0] = at; }
    };
    Editor editor = new Editor() {
      @Override public Document getDocument() { return document; }
      @Override public CaretModel getCaretModel() { return caretModel; }
    };
    SqlFile file = ParseJob.open(path, text.toString(), dialectId);
    // Unlike the platform's Enter action, this never calls preprocessEnter on the delegates; only
    // postProcessEnter runs, after the line is already broken.
    for (Element e : ApplicationManager.getApplication().getPluginDescriptor().getExtensions("enterHandlerDelegate")) {
      EnterHandlerDelegate delegate = PluginDescriptor.instantiate(e.getAttributeValue("implementation"));
      if (delegate.postProcessEnter(file, editor, DataContext.EMPTY) == EnterHandlerDelegate.Result.Stop) break;
    }
    return new StringBuilder(text).insert(offset[0], CARET).toString();
  }
}
