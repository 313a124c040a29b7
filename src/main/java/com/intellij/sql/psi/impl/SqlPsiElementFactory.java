package com.intellij.sql.psi.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.sql.dialects.SqlDialectMappings;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes SQL elements from text, by parsing a small file of the dialect: the text stands as an
 * expression of a query.
 */
public class SqlPsiElementFactory {
  private SqlPsiElementFactory() {
  }

  /** The identifier the text is in the dialect; null where the text is not one identifier. */
  @Nullable
  public static SqlIdentifier createIdentifierFromText(String text, SqlLanguageDialect dialect, Project project) {
    // For example, "a b" is not one identifier: the first identifier found is a, not the whole
    // text, so the result is null.
    return whole(parse(text, dialect, project), SqlIdentifier.class, text);
  }

  /**
   * The reference the text is in the dialect, as an expression refers (the kind of the reference is
   * the one the dialect's grammar gives there); null where the text is not one reference.
   */
  @Nullable
  public static SqlReferenceExpression createReferenceFromText(String text, SqlLanguageDialect dialect, SqlReferenceElementType type,
                                                               @Nullable PsiElement context) {
    return whole(parse(text, dialect, context == null ? null : context.getProject()), SqlReferenceExpression.class, text);
  }

  @NotNull
  private static SqlFileImpl parse(String text, final SqlLanguageDialect dialect, Project project) {
    // An in-memory file whose path holds the dialect's ID, so fragments of each dialect have their
    // own path.
    VirtualFile fragment = new VirtualFile() {
      @Override
      public String getName() {
        return "fragment.sql";
      }

      @Override
      public String getPath() {
        return "/fragments/" + dialect.getID() + "/fragment.sql";
      }
    };
    SqlDialectMappings mappings = SqlDialectMappings.getInstance(project);
    // Maps the fragment to the dialect so it parses as that dialect; without mappings nothing is
    // set.
    if (mappings != null) mappings.setMapping(fragment, dialect);
    // The text stands as a select-list item, e.g. x is parsed as "SELECT x;".
    return new SqlFileImpl(new FileViewProvider(project, fragment, "SELECT " + text + ";"));
  }

  @Nullable
  private static <T extends PsiElement> T whole(SqlFileImpl file, Class<T> aClass, String text) {
    // The first element of the class in the traversal order: the outermost, leftmost one.
    T element = SyntaxTraverser.psiTraverser().withRoot((PsiElement)file).filter(aClass).first();
    // Equal text rejects partial parses; e.g. a.b asked for as an identifier finds a and gives
    // null.
    return element != null && element.getText().equals(text) ? element : null;
  }
}
