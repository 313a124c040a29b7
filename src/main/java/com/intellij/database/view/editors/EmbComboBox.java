/*
 * Provides a combo box built on a given model, and a shared renderer that shows enum constants as
 * capitalised words.
 */
package com.intellij.database.view.editors;

import com.intellij.openapi.util.text.StringUtil;

import java.awt.Component;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.jetbrains.annotations.NotNull;

/**
 * A combo box embedded in an editor; ENUM_RENDERER shows an enum constant as words ("SET_NULL" as
 * "Set null").
 */
public class EmbComboBox extends JComboBox {
  public static final ListCellRenderer ENUM_RENDERER = new DefaultListCellRenderer() {
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      // Any value that is not an enum, including null, passes through unchanged. For example,
      // NO_ACTION becomes "NO ACTION", then "no action", then "No action".
      Object text = value instanceof Enum ? StringUtil.capitalize(StringUtil.toLowerCase(((Enum<?>)value).name().replace('_', ' '))) : value;
      return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
    }
  };

  /**
   * The raw JComboBox constructor takes an untyped model, which causes the unchecked warning.
   */
  @SuppressWarnings("unchecked")
  public EmbComboBox(@NotNull ComboBoxModel model) {
    super(model);
  }
}
