package com.intellij.database.psi;

/**
 * A package of routines of a data source.
 */
public interface DbPackage extends DbElement {
}
