// Stand-in for the host IDE platform: a table cell editor base.
package com.intellij.util.ui;

import javax.swing.AbstractCellEditor;
import javax.swing.table.TableCellEditor;

public abstract class AbstractTableCellEditor extends AbstractCellEditor implements TableCellEditor {
}
