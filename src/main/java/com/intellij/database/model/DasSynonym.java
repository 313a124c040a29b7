package com.intellij.database.model;

/**
 * A synonym of another object.
 */
public interface DasSynonym extends DasObject {
  DasObject resolveTarget();
}
