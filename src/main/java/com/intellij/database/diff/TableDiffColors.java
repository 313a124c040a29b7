package com.intellij.database.diff;

import com.intellij.openapi.editor.colors.ColorKey;

import java.awt.Color;

/**
 * The colours of a table diff: inserted, deleted and changed rows, rows matched in spite of some
 * differing cells, those cells, and the columns left out of the comparison.
 */
public interface TableDiffColors {
  /**
   * Keys are looked up by name in the colour scheme, and the colour given is the default.
   */
  ColorKey TDIFF_INSERTED = ColorKey.createColorKey("TDIFF_INSERTED", new Color(0xBAEEBA));
  ColorKey TDIFF_DELETED = ColorKey.createColorKey("TDIFF_DELETED", new Color(0xCBCBCB));
  ColorKey TDIFF_MODIFIED = ColorKey.createColorKey("TDIFF_MODIFIED", new Color(0xBCCFF9));
  ColorKey TDIFF_FUZZY_MATCHED = ColorKey.createColorKey("TDIFF_FUZZY_MATCHED", new Color(0xE2EAFB));
  ColorKey TDIFF_FUZZY_MISMATCHED = ColorKey.createColorKey("TDIFF_FUZZY_MISMATCHED", new Color(0xF9C9C9));
  /**
   * Columns left out of the comparison, whether inactive or unmatched.
   */
  ColorKey TDIFF_EXCLUDED_COLUMN = ColorKey.createColorKey("TDIFF_EXCLUDED_COLUMN", new Color(0xEFEFEF));
}
