package com.intellij.database.csv;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A named format of delimiter-separated text: the format of its data records, of an optional
 * header record, and whether rows are numbered.
 */
public final class CsvFormat {
  public final String name;
  public final CsvRecordFormat dataRecord;
  public final CsvRecordFormat headerRecord;
  public final boolean rowNumbers;

  public CsvFormat(@NotNull String name, @NotNull CsvRecordFormat dataRecord, @Nullable CsvRecordFormat headerRecord, boolean rowNumbers) {
    this.name = name;
    this.dataRecord = dataRecord;
    this.headerRecord = headerRecord;
    this.rowNumbers = rowNumbers;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof CsvFormat)) return false;
    CsvFormat that = (CsvFormat)o;
    // The header record may be null and is compared null-safely.
    return name.equals(that.name) && dataRecord.equals(that.dataRecord) && rowNumbers == that.rowNumbers &&
           (headerRecord == null ? that.headerRecord == null : headerRecord.equals(that.headerRecord));
  }

  @Override
  public int hashCode() {
    // Uses name and data record only; equal formats share both, so this agrees with equals.
    return name.hashCode() * 31 + dataRecord.hashCode();
  }
}
