// Stand-in for the host IDE platform: the rename dialog: the new name over the panel of the
// processor's dialog; Refactor runs the rename processor. Where no one can be asked (the launcher,
// tests), performRename gives the name as if typed, and a test dialog (setTestDialog) is shown the
// dialog's text and answers for Refactor (OK) or Cancel.
package com.intellij.refactoring.rename;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.TestDialog;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.refactoring.ui.RefactoringDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public class RenameDialog extends RefactoringDialog {
  private static TestDialog ourTestDialog;
  private final PsiElement myPsiElement;
  private final JTextField myNameField;

  public RenameDialog(Project project, PsiElement psiElement, PsiElement nameSuggestionContext, Editor editor) {
    super(project, true);
    myPsiElement = psiElement;
    myNameField = new JTextField(psiElement instanceof PsiNamedElement ? ((PsiNamedElement)psiElement).getName() : "", 30);
    myNameField.getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void insertUpdate(DocumentEvent e) {
        processNewNameChanged();
      }

      @Override
      public void removeUpdate(DocumentEvent e) {
        processNewNameChanged();
      }

      @Override
      public void changedUpdate(DocumentEvent e) {
        processNewNameChanged();
      }
    });
    setTitle("Rename");
    init();
    JPanel north = new JPanel(new BorderLayout(5, 0));
    north.add(new JLabel("Rename " + myNameField.getText() + " and its usages to:"), BorderLayout.NORTH);
    north.add(myNameField, BorderLayout.CENTER);
    ((JComponent)getContentPane()).add(north, BorderLayout.NORTH);
  }

  public static TestDialog setTestDialog(TestDialog dialog) {
    TestDialog old = ourTestDialog;
    ourTestDialog = dialog;
    return old;
  }

  public PsiElement getPsiElement() {
    return myPsiElement;
  }

  public String getNewName() {
    return myNameField.getText().trim();
  }

  protected void processNewNameChanged() {
    setOKActionEnabled(!getNewName().isEmpty());
  }

  public boolean isSearchInComments() {
    // Always false here; the platform's dialog takes this from its options.
    return false;
  }

  public boolean isSearchInNonJavaFiles() {
    return false;
  }

  @Override
  protected JComponent createCenterPanel() {
    return null;
  }

  protected RenameProcessor createRenameProcessor(String newName) {
    return new RenameProcessor(getProject(), myPsiElement, newName, isSearchInComments(), isSearchInNonJavaFiles());
  }

  @Override
  protected void doAction() {
    // Any name that is not blank is used; the platform's dialog also refuses names not valid for
    // the language.
    RenameProcessor processor = createRenameProcessor(getNewName());
    processor.setPreviewUsages(isPreviewUsages());
    close(OK_EXIT_CODE);
    processor.run();
  }

  /** Renames to the name as if it was typed and Refactor pressed (once the dialog took the name in). */
  public void performRename(String newName) {
    myNameField.setText(newName);
    try {
      if (!SwingUtilities.isEventDispatchThread()) SwingUtilities.invokeAndWait(() -> { });
    }
    catch (Exception e) {
      throw new IllegalStateException(e);
    }
    if (ourTestDialog != null && ourTestDialog.show(getText(getContentPane())) != Messages.OK) {
      doCancelAction();
      return;
    }
    doAction();
  }

  /** The text the dialog shows: its labels and text components, one a line. */
  private static String getText(Component component) {
    StringBuilder sb = new StringBuilder();
    if (component instanceof JLabel && ((JLabel)component).getText() != null) sb.append(((JLabel)component).getText()).append('\n');
    else if (component instanceof JTextComponent) sb.append(((JTextComponent)component).getText()).append('\n');
    if (component instanceof Container) {
      for (Component child : ((Container)component).getComponents()) sb.append(getText(child));
    }
    return sb.toString();
  }
}
