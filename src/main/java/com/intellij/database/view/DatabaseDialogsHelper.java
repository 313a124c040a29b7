package com.intellij.database.view;

import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.ui.EditorTextField;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Helpers of the dialogs that change a data source's objects.
 */
public class DatabaseDialogsHelper {
  private DatabaseDialogsHelper() {
  }

  /** A builder of the element's dialect for statements to run, quoting identifiers where asked. */
  @NotNull
  public static DdlBuilder createDdlBuilder(@NotNull DbElement element, boolean quoteIdentifiers) {
    return createDdlBuilder(DbImplUtil.getDatabaseDialect(element), quoteIdentifiers);
  }

  /** A builder of the context's dialect for statements to run. */
  @NotNull
  public static DdlBuilder createDdlBuilder(@NotNull DatabaseEditorContext context, boolean quoteIdentifiers) {
    return createDdlBuilder(context.getDialect(), quoteIdentifiers);
  }

  /** A builder for statements to run, in the generic dialect until configured from another. */
  @NotNull
  public static DdlBuilder createDdlBuilder(boolean quoteIdentifiers) {
    return createDdlBuilder(GenericDialect.INSTANCE, quoteIdentifiers);
  }

  @NotNull
  private static DdlBuilder createDdlBuilder(@NotNull DatabaseDialectEx dialect, boolean quoteIdentifiers) {
    // All three public overloads end here, so quoting is applied to the builder in the same way
    // whatever gave the dialect.
    return DbImplUtil.createBuilderForExec(dialect).quoteIdentifiers(quoteIdentifiers);
  }

  /** The builder's statements as one script. */
  @NotNull
  public static String concatQueries(@NotNull DdlBuilder builder) {
    return concatQueries(builder.getStatements());
  }

  /** The statements as one script: each ended by ";" on a line of its own. */
  @NotNull
  public static String concatQueries(@NotNull List<String> statements) {
    StringBuilder sb = new StringBuilder();
    for (String statement : statements) {
      // Trailing ";" are stripped, along with the blanks around them, before exactly one is added
      // back. For example " drop table t ; ; " becomes "drop table t;\n", so a statement never
      // ends in ";;".
      String s = statement.trim();
      while (s.endsWith(";")) s = s.substring(0, s.length() - 1).trim();
      // A statement that was only blanks and ";" adds nothing, so an empty list, or one of such
      // statements, gives "".
      if (s.isEmpty()) continue;
      // Each statement ends with ";" and a line break, which is the form splitStatements cuts at.
      sb.append(s).append(";\n");
    }
    return sb.toString();
  }

  /** A viewer of SQL of the context's dialect over several lines. */
  @NotNull
  public static EditorTextField createLanguageEditorArea(@NotNull DatabaseEditorContext context, @NotNull String text) {
    return new EditorTextField(text, context.getProject(), null, true, false);
  }
}
