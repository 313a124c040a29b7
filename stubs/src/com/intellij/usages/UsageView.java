// Stand-in for the host IDE platform: the view of a refactoring's usages before it is performed: a
// window listing them, with the component the refactoring adds, and a button that performs it.
package com.intellij.usages;

import com.intellij.psi.PsiElement;
import com.intellij.usageView.UsageInfo;
import com.intellij.usageView.UsageViewDescriptor;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class UsageView {
  private final UsageViewDescriptor myDescriptor;
  private final UsageInfo[] myUsages;
  private final Runnable myPerform;
  private JComponent myAdditionalComponent;

  public UsageView(UsageViewDescriptor descriptor, UsageInfo[] usages, Runnable perform) {
    myDescriptor = descriptor;
    myUsages = usages;
    myPerform = perform;
  }

  public void setAdditionalComponent(JComponent component) {
    myAdditionalComponent = component;
  }

  /**
   * Opens its own frame listing the header, the elements and the usages; Do Refactor closes it,
   * then runs the refactoring. The platform's UsageView is an interface, shown in a tool window.
   */
  public void show() {
    DefaultListModel<String> model = new DefaultListModel<String>();
    model.addElement(myDescriptor.getProcessedElementsHeader());
    for (PsiElement element : myDescriptor.getElements()) model.addElement("  " + element);
    for (UsageInfo usage : myUsages) model.addElement(usage.getVirtualFile() + ": " + usage.getElement().getText());
    JFrame frame = new JFrame("Refactoring Preview");
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(new JScrollPane(new JList<String>(model)), BorderLayout.CENTER);
    JPanel south = new JPanel(new BorderLayout());
    if (myAdditionalComponent != null) south.add(myAdditionalComponent, BorderLayout.CENTER);
    JButton doRefactor = new JButton("Do Refactor");
    doRefactor.addActionListener(e -> {
      frame.dispose();
      myPerform.run();
    });
    south.add(doRefactor, BorderLayout.EAST);
    panel.add(south, BorderLayout.SOUTH);
    frame.getContentPane().add(panel);
    frame.pack();
    frame.setVisible(true);
  }
}
