package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;

import icons.DatabaseIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * What the code knows of a database product: its family and how it quotes names.
 */
public interface DatabaseDialect {
  @NotNull
  DatabaseFamilyId getFamilyId();

  @NotNull
  String getName();

  @NotNull
  String getDisplayName();

  /** The name quoted when it must be (or always with force), unquoted back with unquote. */
  String quoteIdentifier(String name, boolean force, boolean unquote);

  boolean supportsQualifiedAsteriskInCalls();

  boolean supportsRenameTable();

  boolean supportsRenameView();

  boolean supportsRenameColumn();

  /** Whether the definition of objects of the kind can be read from the database. */
  boolean supportsTableDefinition();

  boolean supportsViewDefinition();

  boolean supportsSystemViewDefinition();

  boolean supportsProcedureDefinition();

  boolean supportsPackageDefinition();

  boolean supportsSequenceDefinition();

  boolean supportsSynonymDefinition();

  /** The icon of the database product. */
  default Icon getIcon() {
    // A generic database icon unless a dialect gives its own.
    return DatabaseIcons.Dbms;
  }
}
