/*
 * Represents one column-like attribute inside an OraModule, holding its data type and position and
 * answering the DbmLikeColumn questions. Custom type lookup goes through the parent module's
 * schema, while the default, mandatory and not-null answers are fixed.
 */
package com.intellij.dbm.oracle;

import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.dbm.common.DbmComplexElement;
import com.intellij.dbm.common.DbmLikeColumn;
import com.intellij.dbm.common.DbmUserDefinedType;
import com.intellij.dbm.common.StateProperty;
import com.intellij.util.Numbers;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OraModuleAttribute
        extends DbmComplexElement
        implements DbmLikeColumn
{
  public OraModuleAttribute(@NotNull OraModule parent, @Nullable String name) {
    super(parent, name);
  }

  @StateProperty
  public DataType myType;

  private short myPosition;

  @Override
  public short getPosition() {
    return myPosition;
  }
  @Override
  public void setPosition(short position) {
    myPosition = position;
  }

  @Override
  @NotNull
  public String getDisplayOrder() {
    // Builds the sort key from the position with a fixed length of 3.
    return Numbers.toFixLengthNumber(getPosition(), 3);
  }

  @NotNull
  @Override
  public DataType getDataType() {
    return ObjectUtils.notNull(myType, DataType.UNKNOWN);
  }

  public void setType(@Nullable DataType dataType) {
    myType = dataType;
  }

  /**
   * Resolves through the parent's schema only when the type names a schema; a missing type, or a
   * type without a schema name, gives null.
   */
  @Nullable
  @Override
  public DbmUserDefinedType getCustomType() {
    if (myType == null)
      return null;
    final String typeSchemaName = myType.schemaName;
    if (typeSchemaName == null)
      return null;
    return parent().schema().resolveCustomType(myType);
  }

  /**
   * Follows isMandatory, which always returns false here, so an attribute is never reported as not
   * null.
   */
  @Override
  public boolean isNotNull() {
    return isMandatory();
  }

  @Nullable
  @Override
  public String getDefault() {
    return null;
  }

  @Override
  public boolean isMandatory() {
    return false;
  }

  @Nullable
  @Override
  public String getDefaultExpression() {
    return null;
  }

  @NotNull
  @Override
  public ObjectKind kind() {
    return ObjectKind.OBJECT_ATTRIBUTE;
  }
}
