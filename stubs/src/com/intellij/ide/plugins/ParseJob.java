// Stand-in for the host platform: the "parse" job of the launcher. It parses an SQL file as the host does and prints its tree.
package com.intellij.ide.plugins;

import com.intellij.lang.ASTNode;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.generic.GenericDialect;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlInfoElementType;
import com.intellij.sql.psi.SqlTokens;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ParseJob {
  public static void run(String[] args) throws IOException {
    String text = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
    SqlLanguageDialectEx dialect = GenericDialect.INSTANCE;
    ASTNode root = parse(text, dialect);
    StringBuilder sb = new StringBuilder();
    printTree(root, 0, sb);
    System.out.print(sb);
  }

  public static ASTNode parse(String text, SqlLanguageDialectEx dialect) {
    PsiBuilderImpl builder = new PsiBuilderImpl(dialect.createLexer(), SqlTokens.WHITE_SPACE_TOKENS, SqlTokens.COMMENT_TOKENS, text);
    return dialect.createParser().parse(SqlCompositeElementTypes.SQL_FILE, builder);
  }

  public static void printTree(ASTNode node, int depth, StringBuilder sb) {
    if (node instanceof PsiWhiteSpace || node.getTextLength() == 0 && node.getElementType() instanceof SqlInfoElementType) return;
    for (int i = 0; i < depth; i++) sb.append("  ");
    if (node instanceof PsiErrorElement) {
      sb.append("ERROR: ").append(((PsiErrorElement)node).getErrorDescription());
      if (node.getTextLength() > 0) sb.append(" ('").append(node.getText()).append("')");
      sb.append('\n');
    }
    else if (node.getFirstChildNode() == null && !(node instanceof com.intellij.psi.impl.source.tree.CompositeElement)) {
      sb.append(node.getElementType()).append(" '").append(node.getText()).append("'\n");
    }
    else {
      sb.append(node.getElementType()).append('\n');
    }
    for (ASTNode c = node.getFirstChildNode(); c != null; c = c.getTreeNext()) printTree(c, depth + 1, sb);
  }
}
