package com.intellij.database.model;

/**
 * A synonym of another object.
 */
public interface DasSynonym extends DasObject {
  /**
   * Gives the object itself, where getTargetPath gives only its names.
   */
  DasObject resolveTarget();

  /** The names of the path of the object it stands for (such as schema, name); empty when unknown. */
  Iterable<String> getTargetPath();
}
