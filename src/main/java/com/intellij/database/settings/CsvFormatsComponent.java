/*
 * Edits the CSV formats in a table, one row per format with its name, value separator, record
 * separator and quotation policy. reset copies the settings' formats into myFormats and fills the
 * rows in the same order. edited rebuilds each format from its row and the matching myFormats
 * entry, which supplies the fields the table does not show. isModified compares that rebuilt list
 * with the settings, and apply stores it and then fires the settings change.
 */
package com.intellij.database.settings;

import com.intellij.database.csv.CsvFormat;
import com.intellij.database.csv.CsvRecordFormat;
import com.intellij.openapi.options.ConfigurableUi;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.jetbrains.annotations.NotNull;

/**
 * Settings page for the CSV formats: each format's name, value separator, record separator and
 * quotation policy are edited in a table row; separators are shown with \t and \n escaped.
 */
public class CsvFormatsComponent implements ConfigurableUi<DatabaseSettings> {
  private final JPanel myPanel = new JPanel(new BorderLayout());
  /**
   * Formats as of the last reset, indexed like the table rows. edited takes the unshown fields
   * from here: prefix, suffix, null text, quotes, trimming, header record and row numbers.
   */
  private final List<CsvFormat> myFormats = new ArrayList<CsvFormat>();
  private final DefaultTableModel myModel =
    new DefaultTableModel(new Object[]{"Name", "Value separator", "Record separator", "Quote values"}, 0);

  public CsvFormatsComponent() {
    myPanel.add(new JScrollPane(new JTable(myModel)), BorderLayout.CENTER);
  }

  @Override
  public void reset(@NotNull DatabaseSettings settings) {
    myFormats.clear();
    myFormats.addAll(settings.getCsvFormats());
    myModel.setRowCount(0);
    for (CsvFormat f : myFormats) {
      myModel.addRow(new Object[]{f.name, escape(f.dataRecord.valueSeparator), escape(f.dataRecord.recordSeparator), f.dataRecord.quotationPolicy});
    }
  }

  @Override
  public boolean isModified(@NotNull DatabaseSettings settings) {
    return !edited().equals(settings.getCsvFormats());
  }

  @Override
  public void apply(@NotNull DatabaseSettings settings) {
    settings.setCsvFormats(edited());
    DatabaseSettings.fireSettingsChanged(settings);
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    return myPanel;
  }

  private List<CsvFormat> edited() {
    List<CsvFormat> result = new ArrayList<CsvFormat>();
    // Loops over myFormats, not over the table rows, so the row count must stay equal to its size.
    for (int row = 0; row < myFormats.size(); row++) {
      CsvFormat f = myFormats.get(row);
      CsvRecordFormat d = f.dataRecord;
      Object policy = myModel.getValueAt(row, 3);
      CsvRecordFormat data = new CsvRecordFormat(d.prefix, d.suffix, d.nullText, d.quotes, policyOf(policy, d.quotationPolicy),
                                                 unescape((String)myModel.getValueAt(row, 1)), unescape((String)myModel.getValueAt(row, 2)),
                                                 d.trimWhitespace);
      result.add(new CsvFormat((String)myModel.getValueAt(row, 0), data, f.headerRecord, f.rowNumbers));
    }
    return result;
  }

  private static CsvRecordFormat.QuotationPolicy policyOf(Object value, CsvRecordFormat.QuotationPolicy fallback) {
    try {
      // A cell holding a policy, as the enum value or its exact name, maps through valueOf. Any
      // other text, or a null cell (read as "null"), throws and keeps the old policy.
      return CsvRecordFormat.QuotationPolicy.valueOf(String.valueOf(value));
    }
    catch (IllegalArgumentException e) {
      return fallback;
    }
  }

  private static String escape(String s) {
    // The backslash is doubled first, so the backslashes added for tab and new line are not
    // doubled again. For example, a tab value separator is shown as the two characters backslash
    // and t.
    return s.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n");
  }

  private static String unescape(String s) {
    return s.replace("\\t", "\t").replace("\\n", "\n").replace("\\\\", "\\");
  }
}
