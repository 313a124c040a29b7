// Stand-in for the host IDE platform: the "resolve" job of the launcher. It opens an SQL file and
// prints each reference of it with what it resolves to (the element type, name and offset of each
// target), as the editor's navigation does; with an offset, it also completes there as the editor
// does: a placeholder name is typed at the offset in a copy of the file, and the variants of the
// reference holding it that start with the text typed before the offset are printed.
package com.intellij.ide.plugins;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.database.model.DasObject;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlReferenceExpression;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ResolveJob {
  /** What completion types at the offset, so that the text there parses as a reference. */
  public static final String PLACEHOLDER = "completionPlaceholder";

  public static void run(String[] args) throws Exception {
    Path path = Paths.get(args[0]);
    String dialect = args.length > 1 && !args[1].matches("\\d+") ? args[1] : null;
    String offset = args.length > 1 && args[args.length - 1].matches("\\d+") ? args[args.length - 1] : null;
    String text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
    StringBuilder sb = new StringBuilder("References:\n");
    for (String line : references(ParseJob.open(path, text, dialect))) sb.append("  ").append(line).append('\n');
    if (offset != null) {
      sb.append("Completion at ").append(offset).append(":\n");
      for (String variant : complete(path, text, dialect, Integer.parseInt(offset))) sb.append("  ").append(variant).append('\n');
    }
    System.out.print(sb);
  }

  /** Each reference of the file: offset, text, element type and what it resolves to. */
  public static List<String> references(SqlFile file) {
    List<String> result = new ArrayList<String>();
    for (SqlReferenceExpression ref : SyntaxTraverser.psiTraverser().withRoot((PsiElement)file).filter(SqlReferenceExpression.class)) {
      StringBuilder sb = new StringBuilder();
      sb.append(ref.getTextOffset()).append(' ').append(ref.getText()).append(" (").append(ref.getNode().getElementType()).append(") -> ");
      ResolveResult[] results = ref.multiResolve(false);
      if (results.length == 0) sb.append("nothing");
      for (int i = 0; i < results.length; i++) {
        if (i > 0) sb.append(", ");
        sb.append(describe(results[i].getElement(), ref));
      }
      result.add(sb.toString());
    }
    return result;
  }

  /** The completion variants at the offset of the text: lookup strings with their type texts. */
  public static List<String> complete(Path path, String text, String dialect, int offset) {
    SqlFile copy = ParseJob.open(path, text.substring(0, offset) + PLACEHOLDER + text.substring(offset), dialect);
    PsiElement leaf = copy.getViewProvider().findElementAt(offset, copy.getLanguage());
    PsiReference reference = null;
    for (PsiElement e = leaf; e != null && reference == null && !(e instanceof SqlFile); e = e.getParent()) reference = e.getReference();
    List<String> result = new ArrayList<String>();
    if (reference == null) return result;
    int start = reference.getElement().getTextRange().getStartOffset() + reference.getRangeInElement().getStartOffset();
    String prefix = copy.getText().substring(Math.min(start, offset), offset).toLowerCase(Locale.ROOT);
    // Variants are kept only when their lookup string starts with the prefix, ignoring case. The
    // platform's completion also matches camel humps.
    reference.processCompletionVariants((LookupElement e) -> {
      if (e.getLookupString().toLowerCase(Locale.ROOT).startsWith(prefix)) result.add(e.toString());
    });
    return result;
  }

  private static String describe(PsiElement target, PsiElement ref) {
    if (target == null) return "null";
    if (target == ref) return "itself";
    String name = target instanceof DasObject ? ((DasObject)target).getName() :
                  target instanceof PsiNamedElement ? ((PsiNamedElement)target).getName() : null;
    String type = target.getNode() != null ? target.getNode().getElementType().toString() : target.getClass().getSimpleName();
    return type + (name != null ? " " + name : "") + (target.getContainingFile() != null ? " at " + target.getTextOffset() : "");
  }
}
