package com.intellij.sql.psi.impl;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.database.model.DasObject;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlType;
import com.intellij.util.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Completion items of SQL references.
 */
public class SqlCompletionUtil {
  private SqlCompletionUtil() {
  }

  public static boolean addLookupElement(@NotNull SqlLanguageDialectEx dialect, @NotNull Object element, @NotNull Consumer<LookupElement> result,
                                         boolean addDot, int priority) {
    // Same as the full form, with no position.
    return addLookupElement(dialect, element, result, addDot, priority, null);
  }

  /**
   * Offers the object (a database object or a named element) by its name, quoted where the dialect
   * needs it, with its kind as type text and a dot after it where the place needs a member of it.
   * True when nothing was offered (the object has no name).
   */
  public static boolean addLookupElement(@NotNull SqlLanguageDialectEx dialect, @NotNull Object element, @NotNull Consumer<LookupElement> result,
                                         boolean addDot, int priority, @Nullable PsiElement position) {
    String name = element instanceof DasObject ? ((DasObject)element).getName() :
                  element instanceof PsiNamedElement ? ((PsiNamedElement)element).getName() : null;
    // An object with a null or empty name is not offered; true tells the caller nothing was added.
    if (StringUtil.isEmpty(name)) return true;
    // The dot is added after quoting, so a quoted name keeps its quotes before the dot.
    String text = dialect.getDatabaseDialect().quoteIdentifier(name, false, false) + (addDot ? "." : "");
    // Only database objects show their kind; named elements get no type text.
    String kind = element instanceof DasObject ? ((DasObject)element).getKind().toString() : null;
    result.consume(LookupElementBuilder.create(element, text).withTypeText(kind));
    return false;
  }

  /** An item for an object the dialect knows by name, with the type of its value. */
  @NotNull
  public static LookupElement createEntityLookupItem(@Nullable Project project, @NotNull String name, @NotNull SqlType type) {
    // Shows the type's display name as the type text, e.g. INTEGER.
    return LookupElementBuilder.create(name).withTypeText(type.getDisplayName());
  }
}
