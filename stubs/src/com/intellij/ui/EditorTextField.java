// Stand-in for the host IDE platform: a one-line editor: a text field whose document tells its
// listeners of changes and whose editor's markup model draws underlines, waves and boxes over
// ranges of the text.
package com.intellij.ui;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ScrollingModel;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.editor.markup.EffectType;
import com.intellij.openapi.editor.markup.HighlighterTargetArea;
import com.intellij.openapi.editor.markup.MarkupModel;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.FocusListener;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

public class EditorTextField extends JPanel {
  private final JTextComponent myField;
  private final Document myDocument = new Document() {
    @Override
    public CharSequence getCharsSequence() {
      return myField.getText();
    }

    @Override
    public void insertString(int offset, CharSequence text) {
      try {
        myField.getDocument().insertString(offset, text.toString(), null);
      }
      catch (BadLocationException e) {
        throw new IndexOutOfBoundsException(e.getMessage());
      }
    }

    @Override
    public void addDocumentListener(final DocumentListener listener) {
      myField.getDocument().addDocumentListener(new DocumentAdapter() {
        @Override
        protected void textChanged(javax.swing.event.DocumentEvent e) {
          // Swing reports a replace of non-empty text, as setText does, as a removal and then an
          // insertion, so the listener is told twice, each time only after the change; the
          // platform's document also calls beforeDocumentChange and gives one event per replace
          // with its offset and fragments.
          listener.documentChanged(new DocumentEvent(myDocument));
        }
      });
    }
  };
  private final MarkupModel myMarkupModel = new MarkupModel() {
    @Override
    public void addRangeHighlighter(int startOffset, int endOffset, int layer, TextAttributes attributes, HighlighterTargetArea area) {
      // The layer, the text colours and the background are ignored, so only effects are drawn; the
      // platform's markup model paints all of these.
      if (attributes == null || attributes.getEffectType() == null) return;
      try {
        myField.getHighlighter().addHighlight(startOffset, endOffset, new EffectPainter(attributes));
      }
      catch (BadLocationException ignored) {
        // a range beyond the text is not shown
      }
    }

    @Override
    public void removeAllHighlighters() {
      myField.getHighlighter().removeAllHighlights();
    }
  };
  private final Editor myEditor;

  public EditorTextField() {
    this("", null, null, false, true);
  }

  public EditorTextField(String text, Project project, FileType fileType) {
    this(text, project, fileType, false, true);
  }

  /** A viewer can't be changed by the user; a field not in one-line mode is an area of lines that scrolls. */
  public EditorTextField(String text, Project project, FileType fileType, boolean isViewer, boolean oneLineMode) {
    super(new BorderLayout());
    if (oneLineMode) {
      myField = new JTextField();
      add(myField, BorderLayout.CENTER);
    }
    else {
      JTextArea area = new JTextArea();
      area.setFont(new Font(Font.MONOSPACED, Font.PLAIN, area.getFont().getSize()));
      myField = area;
      add(new JScrollPane(area), BorderLayout.CENTER);
    }
    myField.setEditable(!isViewer);
    myField.setText(text);
    myEditor = new EditorImpl(project, myDocument, myField) {
      @Override
      public MarkupModel getMarkupModel() {
        return myMarkupModel;
      }

      @Override
      public ScrollingModel getScrollingModel() {
        return new ScrollingModel() {
          @Override
          public java.awt.Rectangle getVisibleArea() {
            return myField.getVisibleRect();
          }

          @Override
          public void scrollToCaret(com.intellij.openapi.editor.ScrollType scrollType) {
            try {
              java.awt.geom.Rectangle2D caret = myField.modelToView2D(myField.getCaretPosition());
              if (caret != null) myField.scrollRectToVisible(caret.getBounds());
            }
            catch (BadLocationException ignored) {
            }
          }

          @Override
          public void addVisibleAreaListener(com.intellij.openapi.editor.event.VisibleAreaListener listener) {
          }

          @Override
          public void removeVisibleAreaListener(com.intellij.openapi.editor.event.VisibleAreaListener listener) {
          }

          @Override
          public void scrollVertically(int scrollOffset) {
            java.awt.Rectangle visible = myField.getVisibleRect();
            myField.scrollRectToVisible(new java.awt.Rectangle(visible.x, scrollOffset, visible.width, visible.height));
          }
        };
      }
    };
  }

  /** The component the keyboard focus goes to. */
  public JComponent getFocusTarget() {
    return myField;
  }

  public void addDocumentListener(DocumentListener listener) {
    myDocument.addDocumentListener(listener);
  }

  public Document getDocument() {
    return myDocument;
  }

  public Editor getEditor() {
    return myEditor;
  }

  public String getText() {
    return myField.getText();
  }

  public void setText(String text) {
    myField.setText(text);
  }

  public void addSettingsProvider(EditorSettingsProvider provider) {
    // The provider runs once, at this moment; the platform's field keeps its providers and applies
    // them to each editor it creates.
    provider.customizeSettings(myEditor);
  }

  @Override
  public synchronized void addFocusListener(FocusListener listener) {
    myField.addFocusListener(listener);
  }

  @Override
  public void setBackground(Color color) {
    super.setBackground(color);
    if (myField != null) myField.setBackground(color);
  }

  @Override
  public Color getForeground() {
    return myField == null ? super.getForeground() : myField.getForeground();
  }

  @Override
  public void requestFocus() {
    myField.requestFocus();
  }

  @Override
  public boolean requestFocusInWindow() {
    return myField.requestFocusInWindow();
  }

  private static class EffectPainter implements Highlighter.HighlightPainter {
    private final TextAttributes myAttributes;

    EffectPainter(TextAttributes attributes) {
      myAttributes = attributes;
    }

    @Override
    public void paint(Graphics g, int p0, int p1, Shape bounds, JTextComponent c) {
      try {
        Rectangle2D start = c.modelToView2D(p0);
        Rectangle2D end = c.modelToView2D(p1);
        int x0 = (int)start.getX(), x1 = Math.max((int)end.getX(), x0 + 2);
        int y = (int)(start.getY() + start.getHeight()) - 1;
        g.setColor(myAttributes.getEffectColor() != null ? myAttributes.getEffectColor() : c.getForeground());
        if (myAttributes.getEffectType() == EffectType.BOXED) {
          g.drawRect(x0 - 1, (int)start.getY(), x1 - x0 + 1, (int)start.getHeight() - 1);
        }
        else if (myAttributes.getEffectType() == EffectType.WAVE_UNDERSCORE) {
          for (int x = x0; x < x1; x += 4) {
            g.drawLine(x, y, x + 2, y - 2);
            g.drawLine(x + 2, y - 2, x + 4, y);
          }
        }
        else {
          // Every other effect type, strikeout included, is drawn here as a plain underline.
          g.drawLine(x0, y, x1, y);
        }
      }
      catch (BadLocationException ignored) {
        // nothing to paint past the text
      }
    }
  }
}
