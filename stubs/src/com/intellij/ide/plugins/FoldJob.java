// Stand-in for the host IDE platform: the "fold" job of the launcher. It opens an SQL file with its
// document, builds its fold regions with the folding builder that plugin.xml registers
// (lang.foldingBuilder), as the editor's full pass does, and prints each region: its range, element
// type, placeholder text and whether it starts collapsed.
package com.intellij.ide.plugins;

import com.intellij.lang.ASTNode;
import com.intellij.lang.folding.FoldingBuilder;
import com.intellij.lang.folding.FoldingDescriptor;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.sql.psi.SqlFile;

import java.nio.file.Paths;

public class FoldJob {
  public static void run(String[] args) throws Exception {
    SqlFile file = ParseJob.open(Paths.get(args[0]), args.length > 1 ? args[1] : null);
    StringBuilder sb = new StringBuilder("Fold regions:\n");
    for (String region : foldRegions(file)) sb.append("  ").append(region).append('\n');
    System.out.print(sb);
  }

  /** Each fold region of the file: range, element type, placeholder, collapsed by default or not. */
  public static java.util.List<String> foldRegions(SqlFile file) {
    FoldingBuilder builder = ApplicationManager.getApplication().getPluginDescriptor()
      .createLanguageExtension("lang.foldingBuilder", file.getLanguage().getID());
    Document document = PsiDocumentManager.getInstance(file.getProject()).getDocument(file);
    java.util.List<String> result = new java.util.ArrayList<String>();
    for (FoldingDescriptor d : builder.buildFoldRegions(file, document, false)) {
      ASTNode node = d.getElement();
      result.add(d.getRange() + " " + node.getElementType() + " '" + builder.getPlaceholderText(node, d.getRange()) + "'" +
                 (builder.isCollapsedByDefault(node) ? " collapsed" : ""));
    }
    return result;
  }
}
