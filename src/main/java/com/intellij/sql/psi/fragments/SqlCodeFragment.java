package com.intellij.sql.psi.fragments;

import com.intellij.sql.psi.SqlFile;

/**
 * A piece of SQL parsed on its own, in the context of another element.
 */
public interface SqlCodeFragment extends SqlFile {
}
