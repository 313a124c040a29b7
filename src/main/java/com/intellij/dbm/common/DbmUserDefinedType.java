package com.intellij.dbm.common;

import com.intellij.database.model.DasUserDefinedType;

/**
 * A type defined in a schema of the model.
 */
public interface DbmUserDefinedType extends DasUserDefinedType, DbmNamedObject {
}
