/*
 * Builds the SQL formatting model. Whatever element it is given, createModel wraps the whole
 * containing file in one root SqlFormattingBlock with no indent and hands that tree to the
 * platform's PSI-file model. A new Context is made on each call and carries the code style
 * settings down to the blocks. It also turns the SQL custom settings into spacing rules, so the
 * rules follow the settings as they stand when the model is built.
 */
package com.intellij.sql.formatter;

import com.intellij.formatting.FormattingModel;
import com.intellij.formatting.FormattingModelBuilder;
import com.intellij.formatting.FormattingModelProvider;
import com.intellij.formatting.Indent;
import com.intellij.formatting.SpacingBuilder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.sql.psi.SqlLanguage;

import org.jetbrains.annotations.NotNull;

import static com.intellij.sql.psi.SqlElementTypes.*;

/**
 * The formatter of SQL: a tree of SqlFormattingBlock over the file, with the settings it reads.
 */
public class SqlFormattingModelBuilder implements FormattingModelBuilder {
  @NotNull
  @Override
  public FormattingModel createModel(PsiElement element, CodeStyleSettings settings) {
    // Formatting always starts from the file, so a request made for one statement still gets a
    // tree over the whole file.
    PsiFile file = element.getContainingFile();
    SqlFormattingBlock root = new SqlFormattingBlock(file.getNode(), null, null, null, null, Indent.getNoneIndent(), new Context(settings));
    return FormattingModelProvider.createFormattingModelForPsiFile(file, root, settings);
  }

  /**
   * The settings the blocks of one model read, and the spacing rules made from them.
   */
  public static class Context {
    @NotNull public final CodeStyleSettings codeStyleSettings;
    @NotNull public final CommonCodeStyleSettings commonSettings;
    @NotNull public final SqlCodeStyleSettings customSettings;
    @NotNull public final SpacingBuilder spacingBuilder;

    public Context(@NotNull CodeStyleSettings settings) {
      codeStyleSettings = settings;
      commonSettings = settings.getCommonSettings(SqlLanguage.INSTANCE);
      customSettings = settings.getCustomSettings(SqlCodeStyleSettings.class);
      // SpacingBuilder uses the first rule that matches, so the punctuation rules come before the
      // clause rules. Each clause rule breaks the line before its clause when its flag is true and
      // otherwise forces one space, and the trailing true keeps existing line breaks. With
      // NEW_LINE_BEFORE_FROM on, SELECT a FROM t puts FROM on a new line.
      spacingBuilder = new SpacingBuilder(settings)
        .before(SQL_COMMA).spaces(0)
        .after(SQL_COMMA).spaces(1)
        .around(SQL_PERIOD).spaces(0)
        .after(SQL_LEFT_PAREN).spaces(0)
        .before(SQL_RIGHT_PAREN).spaces(0)
        .before(SQL_FROM_CLAUSE).lineBreakOrForceSpace(customSettings.NEW_LINE_BEFORE_FROM, true)
        .before(SQL_WHERE_CLAUSE).lineBreakOrForceSpace(customSettings.NEW_LINE_BEFORE_WHERE, true)
        .before(SQL_GROUP_BY_CLAUSE).lineBreakOrForceSpace(customSettings.NEW_LINE_BEFORE_GROUP_BY, true)
        .before(SQL_HAVING_CLAUSE).lineBreakOrForceSpace(customSettings.NEW_LINE_BEFORE_HAVING, true)
        .before(SQL_ORDER_BY_CLAUSE).lineBreakOrForceSpace(customSettings.NEW_LINE_BEFORE_ORDER_BY, true)
        .before(SQL_JOIN_CONDITION_CLAUSE).lineBreakOrForceSpace(customSettings.NEW_LINE_BEFORE_JOIN_CONDITION, true);
    }
  }
}
