// Stand-in for the host IDE platform: the "parse" job of the launcher. It opens an SQL file as the host
// does (parser definition from plugin.xml, dialect from the file's mapping) and prints its tree, its
// statements and the objects it declares.
package com.intellij.ide.plugins;

import com.intellij.database.model.DasObject;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.sql.dialects.SqlDialectMappings;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlDialectsUtil;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlInfoElementType;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.containers.JBTreeTraverser;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Opens an SQL file with the registered SQL parser, mapped to the dialect found by id (generic
 * when no id is given; an unknown id throws). It prints the dialect, the AST (whitespace and empty
 * info nodes skipped, error nodes with their description), the statements with their offsets, the
 * declared model objects indented by depth, and each named reference whose resolve returns the
 * reference itself.
 */
public class ParseJob {
  public static void run(String[] args) throws IOException {
    SqlFile file = open(Paths.get(args[0]), args.length > 1 ? args[1] : null);
    StringBuilder sb = new StringBuilder();
    sb.append("Dialect: ").append(file.getSqlLanguage().getDisplayName()).append('\n');
    sb.append("Tree:\n");
    printTree(file.getNode(), 1, sb);
    sb.append("Statements:\n");
    for (SqlStatement e : SqlImplUtil.sqlElements(file).filter(SqlStatement.class)) {
      sb.append("  ").append(e.getNode().getElementType()).append(" at ").append(e.getTextOffset()).append('\n');
    }
    sb.append("Declared objects:\n");
    printObjects(file, sb);
    sb.append("Implicit objects named:\n");
    printImplicitObjects(file, sb);
    System.out.print(sb);
  }

  /**
   * The references that resolve to an object the dialect knows without a declaration: their resolve
   * gives the reference itself (an asterisk aside).
   */
  public static void printImplicitObjects(SqlFile file, StringBuilder sb) {
    for (SqlReferenceExpression ref : SyntaxTraverser.psiTraverser().withRoot((PsiElement)file).filter(SqlReferenceExpression.class)) {
      if (ref.getIdentifier() == null || "*".equals(ref.getName())) continue;
      for (ResolveResult result : ref.multiResolve(false)) {
        if (result.getElement() != ref) continue;
        sb.append("  ").append(ref.getName()).append(" at ").append(ref.getTextOffset()).append(" (").append(ref.getReferenceElementType()).append(")\n");
      }
    }
  }

  /** Opens the file in the given dialect (by id), or in the generic one. */
  public static SqlFile open(Path path, String dialectId) throws IOException {
    return open(path, new String(Files.readAllBytes(path), StandardCharsets.UTF_8), dialectId);
  }

  /** Opens the text as the file at the path. */
  public static SqlFile open(Path path, String text, String dialectId) {
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(SqlLanguage.INSTANCE);
    Project project = new Project() {};
    VirtualFile vFile = new VirtualFile() {
      @Override public String getName() { return path.getFileName().toString(); }
      @Override public String getPath() { return path.toAbsolutePath().toString(); }
    };
    SqlLanguageDialect dialect = dialectId == null ? SqlDialectsUtil.GENERIC : SqlDialectsUtil.findById(dialectId);
    if (dialect == null) throw new IllegalArgumentException("unknown SQL dialect: " + dialectId);
    SqlDialectMappings.getInstance(project).setMapping(vFile, dialect);
    return (SqlFile)definition.createFile(new FileViewProvider(project, vFile, text));
  }

  public static void printTree(ASTNode node, int depth, StringBuilder sb) {
    if (node instanceof PsiWhiteSpace || node.getTextLength() == 0 && node.getElementType() instanceof SqlInfoElementType) return;
    for (int i = 0; i < depth; i++) sb.append("  ");
    if (node instanceof PsiErrorElement) {
      sb.append("ERROR: ").append(((PsiErrorElement)node).getErrorDescription());
      if (node.getTextLength() > 0) sb.append(" ('").append(node.getText()).append("')");
      sb.append('\n');
    }
    else if (!(node instanceof CompositeElement)) {
      sb.append(node.getElementType()).append(" '").append(node.getText()).append("'\n");
    }
    else {
      sb.append(node.getElementType()).append('\n');
    }
    for (ASTNode c = node.getFirstChildNode(); c != null; c = c.getTreeNext()) printTree(c, depth + 1, sb);
  }

  /** The objects of the file's model, each under its parent. */
  public static void printObjects(SqlFile file, StringBuilder sb) {
    JBTreeTraverser<DasObject> traverser = file.traverser();
    for (DasObject root : file.getModelRoots()) printObject(traverser, root, 1, sb);
  }

  private static void printObject(JBTreeTraverser<DasObject> traverser, DasObject o, int depth, StringBuilder sb) {
    for (int i = 0; i < depth; i++) sb.append("  ");
    sb.append(o.getKind()).append(' ').append(o.getName() == null || o.getName().isEmpty() ? "<unnamed>" : o.getName()).append('\n');
    for (DasObject c : traverser.children(o)) printObject(traverser, c, depth + 1, sb);
  }
}
