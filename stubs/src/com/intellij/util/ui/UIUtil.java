// Stand-in for the host IDE platform: runs code on the event dispatch thread; the look and feel's
// colours, fonts and icons; enabling and focusing components.
package com.intellij.util.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Window;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class UIUtil {
  /** Walks components and their children (of containers). */
  public static com.intellij.util.containers.JBTreeTraverser<java.awt.Component> uiTraverser() {
    return com.intellij.util.containers.JBTreeTraverser.from(
      (java.awt.Component c) -> c instanceof java.awt.Container ? java.util.Arrays.asList(((java.awt.Container)c).getComponents())
                                                                : java.util.Collections.<java.awt.Component>emptyList());
  }

  public static final Color SIDE_PANEL_BACKGROUND = new Color(0xE6EBF0);
  public static final Color TRANSPARENT_COLOR = new Color(0, 0, 0, 0);

  public enum FontSize {NORMAL, SMALL, MINI}

  public enum ComponentStyle {SMALL, MINI}

  public static void invokeLaterIfNeeded(Runnable runnable) {
    if (SwingUtilities.isEventDispatchThread()) runnable.run();
    else SwingUtilities.invokeLater(runnable);
  }

  /** The arrow that points right. */
  public static String rightArrow() {
    return "\u2192";
  }

  public static void invokeAndWaitIfNeeded(Runnable runnable) {
    if (SwingUtilities.isEventDispatchThread()) {
      runnable.run();
      return;
    }
    try {
      SwingUtilities.invokeAndWait(runnable);
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public static Font getLabelFont() {
    Font font = UIManager.getFont("Label.font");
    return font != null ? font : new Font(Font.DIALOG, Font.PLAIN, 12);
  }

  public static Font getLabelFont(FontSize size) {
    Font font = getLabelFont();
    return size == FontSize.NORMAL ? font : font.deriveFont(font.getSize2D() - (size == FontSize.SMALL ? 2 : 3));
  }

  public static Color getLabelForeground() {
    return color("Label.foreground", Color.BLACK);
  }

  public static Color getPanelBackground() {
    return color("Panel.background", Color.LIGHT_GRAY);
  }

  public static Color getListSelectionBackground() {
    return color("List.selectionBackground", new Color(0x3875D6));
  }

  public static Color getListSelectionForeground() {
    return color("List.selectionForeground", Color.WHITE);
  }

  public static Color getTreeSelectionBackground() {
    return color("Tree.selectionBackground", getListSelectionBackground());
  }

  private static Color color(String key, Color fallback) {
    Color color = UIManager.getColor(key);
    return color != null ? color : fallback;
  }

  public static boolean isUnderDarcula() {
    // This is always false here, while the platform reports whether the Darcula look and feel is
    // active.
    return false;
  }

  public static Icon getBalloonWarningIcon() {
    Icon icon = UIManager.getIcon("OptionPane.warningIcon");
    return icon != null ? icon : EmptyIcon.create(16);
  }

  public static Icon getBalloonErrorIcon() {
    Icon icon = UIManager.getIcon("OptionPane.errorIcon");
    return icon != null ? icon : EmptyIcon.create(16);
  }

  public static BufferedImage createImage(int width, int height, int type) {
    return new BufferedImage(Math.max(1, width), Math.max(1, height), type);
  }

  /** Enables or disables the component and, when asked, everything inside it. */
  public static void setEnabled(Component component, boolean enabled, boolean recursively) {
    component.setEnabled(enabled);
    if (recursively && component instanceof Container) {
      for (Component child : ((Container)component).getComponents()) setEnabled(child, enabled, true);
    }
  }

  public static void setBackgroundRecursively(Component component, Color color) {
    component.setBackground(color);
    if (component instanceof Container) {
      for (Component child : ((Container)component).getComponents()) setBackgroundRecursively(child, color);
    }
  }

  public static void requestFocus(JComponent component) {
    component.requestFocusInWindow();
  }

  /** Grows the window around the component so that the component's preferred size fits. */
  public static void setupEnclosingDialogBounds(JComponent component) {
    component.revalidate();
    component.repaint();
    Window window = SwingUtilities.getWindowAncestor(component);
    if (window != null && (window.getWidth() < window.getPreferredSize().width || window.getHeight() < window.getPreferredSize().height)) {
      window.setSize(Math.max(window.getWidth(), window.getPreferredSize().width), Math.max(window.getHeight(), window.getPreferredSize().height));
      window.validate();
    }
  }

  /** Whether the focus is in the component or one of its children. */
  public static boolean isFocusAncestor(javax.swing.JComponent component) {
    java.awt.Component owner = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
    return owner != null && javax.swing.SwingUtilities.isDescendingFrom(owner, component);
  }

  /** The text without its mnemonic mark (&amp; before the letter). */
  public static String replaceMnemonicAmpersand(String text) {
    return text == null ? null : text.replaceFirst("&(?=.)", "");
  }
}
