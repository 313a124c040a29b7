// Stand-in for the host IDE platform: an editor of a document: a text area showing the document's
// text (updated as it changes), editable while the document is writable, with a header above it.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.project.Project;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

public class EditorImpl implements EditorEx {
  private final Document myDocument;
  private final JTextComponent myTextArea;
  private final JPanel myComponent = new JPanel(new BorderLayout());
  private JComponent myHeader;
  private JComponent myPermanentHeader;

  public EditorImpl(Project project, Document document) {
    this(project, document, new JTextArea());
    myTextArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 13));
    myComponent.add(new JScrollPane(myTextArea), BorderLayout.CENTER);
    syncText();
    if (document instanceof DocumentImpl) document.addDocumentListener(e -> UIUtil.invokeLaterIfNeeded(this::syncText));
  }

  /** An editor of the document that a text component placed elsewhere shows and takes the caret of. */
  public EditorImpl(Project project, Document document, JTextComponent text) {
    myDocument = document;
    myTextArea = text;
  }

  private void syncText() {
    String text = myDocument.getText();
    if (!text.equals(myTextArea.getText())) myTextArea.setText(text);
    myTextArea.setEditable(myDocument.isWritable());
  }

  @Override
  public Document getDocument() {
    return myDocument;
  }

  @Override
  public CaretModel getCaretModel() {
    return new CaretModel() {
      @Override
      public int getOffset() {
        return myTextArea.getCaretPosition();
      }

      @Override
      public void moveToOffset(int offset) {
        myTextArea.setCaretPosition(offset);
      }
    };
  }

  @Override
  public JComponent getComponent() {
    return myComponent;
  }

  @Override
  public JComponent getContentComponent() {
    return myTextArea;
  }

  @Override
  public void setHeaderComponent(JComponent header) {
    if (myHeader != null) myComponent.remove(myHeader);
    myHeader = header;
    if (header != null) myComponent.add(header, BorderLayout.NORTH);
    myComponent.revalidate();
  }

  @Override
  public JComponent getPermanentHeaderComponent() {
    return myPermanentHeader;
  }

  @Override
  public void setPermanentHeaderComponent(JComponent component) {
    myPermanentHeader = component;
  }
}
