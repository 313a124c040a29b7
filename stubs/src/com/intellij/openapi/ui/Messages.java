// Stand-in for the host IDE platform: message dialogs (option panes). Where no screen is (headless,
// tests) the test dialog answers, if one is set; otherwise the message goes to the standard error
// and the default answer is taken.
package com.intellij.openapi.ui;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class Messages {
  public static final int OK = 0;
  public static final int YES = 0;
  public static final int CANCEL = 2;

  private static TestDialog ourTestDialog;
  private static TestInputDialog ourTestInputDialog;

  public static TestInputDialog setTestInputDialog(TestInputDialog dialog) {
    TestInputDialog old = ourTestInputDialog;
    ourTestInputDialog = dialog;
    return old;
  }

  /** Asks for a text; null when cancelled (or where no one can be asked). */
  public static String showInputDialog(Project project, String message, String title, Icon icon, String initialValue, Object validator) {
    if (ourTestInputDialog != null) return ourTestInputDialog.show(message);
    if (GraphicsEnvironment.isHeadless()) {
      System.err.println("[" + title + "] " + message);
      return null;
    }
    Object answer = JOptionPane.showInputDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(), message, title,
                                                JOptionPane.QUESTION_MESSAGE, icon, null, initialValue);
    return answer == null ? null : answer.toString();
  }

  public static TestDialog setTestDialog(TestDialog dialog) {
    TestDialog old = ourTestDialog;
    ourTestDialog = dialog;
    return old;
  }

  public static Icon getErrorIcon() {
    return UIManager.getIcon("OptionPane.errorIcon");
  }

  public static Icon getWarningIcon() {
    return UIManager.getIcon("OptionPane.warningIcon");
  }

  public static Icon getQuestionIcon() {
    return UIManager.getIcon("OptionPane.questionIcon");
  }

  public static void showErrorDialog(String message, String title) {
    show(null, message, title, new String[]{"OK"}, 0, JOptionPane.ERROR_MESSAGE, null);
  }

  public static void showErrorDialog(Project project, String message, String title) {
    showErrorDialog(message, title);
  }

  public static void showErrorDialog(Component parent, String message, String title) {
    show(parent, message, title, new String[]{"OK"}, 0, JOptionPane.ERROR_MESSAGE, null);
  }

  public static void showInfoMessage(Component parent, String message, String title) {
    show(parent, message, title, new String[]{"OK"}, 0, JOptionPane.INFORMATION_MESSAGE, null);
  }

  public static void showInfoMessage(Project project, String message, String title) {
    showInfoMessage((Component)null, message, title);
  }

  public static void showWarningDialog(Project project, String message, String title) {
    show(null, message, title, new String[]{"OK"}, 0, JOptionPane.WARNING_MESSAGE, null);
  }

  /** The text the user typed; null when cancelled (or, where no one can be asked, the test dialog's or none). */
  public static String showInputDialog(Project project, String message, String title, Icon icon) {
    if (ourTestDialog != null || GraphicsEnvironment.isHeadless() || ApplicationManager.getApplication() != null && ApplicationManager.getApplication().isHeadlessEnvironment()) {
      show(null, message, title, new String[]{"OK", "Cancel"}, 1, JOptionPane.QUESTION_MESSAGE, icon);
      return null;
    }
    return (String)JOptionPane.showInputDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(), message, title,
                                               JOptionPane.QUESTION_MESSAGE, icon, null, null);
  }

  public static int showYesNoDialog(String message, String title, Icon icon) {
    return show(null, message, title, new String[]{"Yes", "No"}, 0, JOptionPane.QUESTION_MESSAGE, icon);
  }

  public static int showYesNoDialog(Project project, String message, String title, Icon icon) {
    return showYesNoDialog(message, title, icon);
  }

  /** OK or CANCEL. */
  public static int showOkCancelDialog(Project project, String message, String title, Icon icon) {
    return show(null, message, title, new String[]{"OK", "Cancel"}, 0, JOptionPane.WARNING_MESSAGE, icon) == 0 ? OK : CANCEL;
  }

  public static int showIdeaMessageDialog(Project project, String message, String title, String[] options, int defaultOptionIndex,
                                          Icon icon, Object doNotAskOption) {
    return show(null, message, title, options, defaultOptionIndex, JOptionPane.PLAIN_MESSAGE, icon);
  }

  private static int show(Component parent, String message, String title, String[] options, int defaultOption, int type, Icon icon) {
    if (ourTestDialog != null) return ourTestDialog.show(message);
    if (GraphicsEnvironment.isHeadless() || ApplicationManager.getApplication() != null && ApplicationManager.getApplication().isHeadlessEnvironment()) {
      System.err.println("[" + title + "] " + message);
      return defaultOption;
    }
    if (parent == null) parent = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    int answer = JOptionPane.showOptionDialog(parent, message, title, JOptionPane.DEFAULT_OPTION, type, icon, options, options[defaultOption]);
    return answer < 0 ? (options.length > 1 ? CANCEL : OK) : answer;
  }
}
