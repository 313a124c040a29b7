package com.intellij.database.dataSource;

import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DasUserDefinedType;
import com.intellij.database.model.DataType;

import java.sql.Types;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A typed object of the legacy model: a column or an argument, with its SQL type as the driver
 * names it, its JDBC type, length, scale and nullability.
 */
public abstract class DatabaseFieldBase extends DatabaseObject implements DasTypedObject {
  private final String mySqlType;
  private final int myJdbcType;
  private final int myLength;
  private final int myScale;
  private final boolean myNullable;
  private String myDefault;

  protected DatabaseFieldBase(String name, String sqlType, int jdbcType, int length, int scale, boolean nullable) {
    super(name);
    mySqlType = sqlType;
    myJdbcType = jdbcType;
    myLength = length;
    myScale = scale;
    myNullable = nullable;
  }

  @NotNull
  public String getSqlType() {
    // A null SQL type reads as empty text, which getDataType treats as unknown.
    return mySqlType == null ? "" : mySqlType;
  }

  public int getJdbcType() {
    return myJdbcType;
  }

  public int getLength() {
    return myLength;
  }

  public int getScale() {
    return myScale;
  }

  public boolean isNullable() {
    return myNullable;
  }

  @NotNull
  @Override
  public DataType getDataType() {
    String type = getSqlType();
    // a size where the type takes one (character, binary and exact numeric types; MAX_VALUE is no
    // limit), a scale for exact numerics
    boolean exact = myJdbcType == Types.NUMERIC || myJdbcType == Types.DECIMAL;
    boolean sized = exact || myJdbcType == Types.CHAR || myJdbcType == Types.VARCHAR || myJdbcType == Types.NCHAR
                    || myJdbcType == Types.NVARCHAR || myJdbcType == Types.BINARY || myJdbcType == Types.VARBINARY;
    // Only character, binary and exact numeric types get a size. VARCHAR of length 255 gives 255.
    // A length of 0 or Integer.MAX_VALUE, or any INTEGER, gives -1 for no size.
    int size = sized && myLength > 0 && myLength < Integer.MAX_VALUE ? myLength : -1;
    // DECIMAL of length 10 and scale 2 gives size 10 and scale 2. The scale is -1 when the type
    // has no size or the scale is negative.
    return type.isEmpty() ? DataType.UNKNOWN : new DataType(null, type, size, exact && size > 0 && myScale >= 0 ? myScale : -1, null, null);
  }

  @Override
  public boolean isNotNull() {
    return !myNullable;
  }

  @Nullable
  @Override
  public String getDefault() {
    return myDefault;
  }

  public void setDefault(@Nullable String value) {
    myDefault = value;
  }

  @Nullable
  @Override
  public DasUserDefinedType getCustomType() {
    // This model never reports a custom type.
    return null;
  }
}
