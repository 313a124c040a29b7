/*
 * Mutable mirror of CsvFormat, its record formats and their quote pairs, with public fields bound
 * to XML by the xmlb annotations. The copy constructors turn the immutable types into this form
 * for storing; immutable() builds them back and returns null where a required value is missing.
 * The public no-argument constructors let the XML binder create instances before it fills their
 * fields.
 */
package com.intellij.database.csv;

import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Tag;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The mutable, serializable form of a CsvFormat, as stored in the database settings.
 */
@Tag("format")
public class PersistentCsvFormat {
  @Attribute("name")
  public String name;
  @Attribute("row-numbers")
  public boolean rowNumbers;
  @Tag("data")
  public Record dataRecord;
  @Tag("header")
  public Record headerRecord;

  public PersistentCsvFormat() {
  }

  public PersistentCsvFormat(@NotNull CsvFormat format) {
    name = format.name;
    rowNumbers = format.rowNumbers;
    dataRecord = new Record(format.dataRecord);
    // A format without a header keeps a null header here, and immutable() maps that null back to
    // null.
    headerRecord = format.headerRecord == null ? null : new Record(format.headerRecord);
  }

  /**
   * Null when the stored data is incomplete.
   */
  @Nullable
  public CsvFormat immutable() {
    // Example: stored data without a record-separator gives a null data record, so the whole
    // format is null; a missing name does the same.
    CsvRecordFormat data = dataRecord == null ? null : dataRecord.immutable();
    if (name == null || data == null) return null;
    // A header whose separators are missing becomes a null header rather than failing the whole
    // format.
    return new CsvFormat(name, data, headerRecord == null ? null : headerRecord.immutable(), rowNumbers);
  }

  @Tag("record-format")
  public static class Record {
    /**
     * Fields keep these initial values when the stored element lacks the attribute: empty prefix,
     * suffix and null text, and AS_NEEDED quoting.
     */
    @Attribute("prefix")
    public String prefix = "";
    @Attribute("suffix")
    public String suffix = "";
    @Attribute("null-text")
    public String nullText = "";
    @Attribute("quotation-policy")
    public CsvRecordFormat.QuotationPolicy quotationPolicy = CsvRecordFormat.QuotationPolicy.AS_NEEDED;
    /**
     * The separators have no default, so a record stored without either cannot be turned back into
     * a CsvRecordFormat.
     */
    @Attribute("value-separator")
    public String valueSeparator;
    @Attribute("record-separator")
    public String recordSeparator;
    @Attribute("trim-whitespace")
    public boolean trimWhitespace;
    @Tag("quotes")
    public List<Quotes> quotes = new ArrayList<Quotes>();

    public Record() {
    }

    Record(@NotNull CsvRecordFormat format) {
      prefix = format.prefix;
      suffix = format.suffix;
      nullText = format.nullText;
      quotationPolicy = format.quotationPolicy;
      valueSeparator = format.valueSeparator;
      recordSeparator = format.recordSeparator;
      trimWhitespace = format.trimWhitespace;
      // Each quote pair is copied into a new Quotes, keeping the order that equals depends on.
      for (CsvRecordFormat.Quotes q : format.quotes) quotes.add(new Quotes(q));
    }

    @Nullable
    CsvRecordFormat immutable() {
      // Only the separators are checked; the other fields are passed on as they stand.
      if (valueSeparator == null || recordSeparator == null) return null;
      List<CsvRecordFormat.Quotes> list = new ArrayList<CsvRecordFormat.Quotes>();
      // The pairs are rebuilt in stored order, so the result compares equal to the format they
      // were copied from.
      for (Quotes q : quotes) list.add(new CsvRecordFormat.Quotes(q.left, q.right, q.leftEscaped, q.rightEscaped));
      return new CsvRecordFormat(prefix, suffix, nullText, list, quotationPolicy, valueSeparator, recordSeparator, trimWhitespace);
    }
  }

  @Tag("quote")
  public static class Quotes {
    @Attribute("left")
    public String left;
    @Attribute("right")
    public String right;
    @Attribute("left-escaped")
    public String leftEscaped;
    @Attribute("right-escaped")
    public String rightEscaped;

    public Quotes() {
    }

    /**
     * Package-private; only the Record copy constructor uses it.
     */
    Quotes(@NotNull CsvRecordFormat.Quotes quotes) {
      left = quotes.leftQuote;
      right = quotes.rightQuote;
      leftEscaped = quotes.leftQuoteEscaped;
      rightEscaped = quotes.rightQuoteEscaped;
    }
  }
}
