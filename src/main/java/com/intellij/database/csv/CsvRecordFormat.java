/*
 * Immutable value describing how one delimited record is laid out, with a nested pair of quotes
 * and an enum of quoting policies. Every field is final and set once by the constructor. equals
 * compares every field, while hashCode mixes only a few of them, which keeps it consistent with
 * equals.
 */
package com.intellij.database.csv;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * How one record of a delimiter-separated text is written: its prefix and suffix, the text of a
 * null value, the quotes allowed around values and when they are used, and the separators.
 */
public final class CsvRecordFormat {
  public enum QuotationPolicy {
    NEVER, AS_NEEDED, ALWAYS
  }

  /**
   * A pair of quotes and the escaped form of each inside a quoted value.
   */
  public static final class Quotes {
    public final String leftQuote;
    public final String rightQuote;
    public final String leftQuoteEscaped;
    public final String rightQuoteEscaped;

    public Quotes(@NotNull String leftQuote, @NotNull String rightQuote, @NotNull String leftQuoteEscaped, @NotNull String rightQuoteEscaped) {
      this.leftQuote = leftQuote;
      this.rightQuote = rightQuote;
      this.leftQuoteEscaped = leftQuoteEscaped;
      this.rightQuoteEscaped = rightQuoteEscaped;
    }

    @Override
    public boolean equals(Object o) {
      if (!(o instanceof Quotes)) return false;
      Quotes that = (Quotes)o;
      return leftQuote.equals(that.leftQuote) && rightQuote.equals(that.rightQuote) &&
             leftQuoteEscaped.equals(that.leftQuoteEscaped) && rightQuoteEscaped.equals(that.rightQuoteEscaped);
    }

    @Override
    public int hashCode() {
      // Only the two quote strings feed the hash; equal pairs always share them, and pairs
      // differing only in their escaped forms simply collide.
      return leftQuote.hashCode() * 31 + rightQuote.hashCode();
    }
  }

  public final String prefix;
  public final String suffix;
  public final String nullText;
  /**
   * equals compares this list with List.equals, so the same pairs in another order make two
   * formats unequal.
   */
  public final List<Quotes> quotes;
  public final QuotationPolicy quotationPolicy;
  public final String valueSeparator;
  public final String recordSeparator;
  public final boolean trimWhitespace;

  public CsvRecordFormat(@NotNull String prefix, @NotNull String suffix, @NotNull String nullText, @NotNull List<Quotes> quotes,
                         @NotNull QuotationPolicy quotationPolicy, @NotNull String valueSeparator, @NotNull String recordSeparator,
                         boolean trimWhitespace) {
    this.prefix = prefix;
    this.suffix = suffix;
    this.nullText = nullText;
    this.quotes = quotes;
    this.quotationPolicy = quotationPolicy;
    this.valueSeparator = valueSeparator;
    this.recordSeparator = recordSeparator;
    this.trimWhitespace = trimWhitespace;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof CsvRecordFormat)) return false;
    CsvRecordFormat that = (CsvRecordFormat)o;
    // Every field takes part, so formats differing only in trimWhitespace or nullText are unequal.
    return prefix.equals(that.prefix) && suffix.equals(that.suffix) && nullText.equals(that.nullText) && quotes.equals(that.quotes) &&
           quotationPolicy == that.quotationPolicy && valueSeparator.equals(that.valueSeparator) &&
           recordSeparator.equals(that.recordSeparator) && trimWhitespace == that.trimWhitespace;
  }

  @Override
  public int hashCode() {
    // Built from the two separators only; formats equal under equals always share them, so the
    // hash agrees with equals.
    return valueSeparator.hashCode() * 31 + recordSeparator.hashCode();
  }
}
