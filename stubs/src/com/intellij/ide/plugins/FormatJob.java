// Stand-in for the host IDE platform: the "format" job of the launcher. It opens an SQL file, builds
// its formatting model with the formatter that plugin.xml registers (lang.formatter) and the code
// style settings (changed by SETTING=VALUE arguments), and prints the block tree and the formatted text.
package com.intellij.ide.plugins;

import com.intellij.formatting.ASTBlock;
import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.FormatProcessor;
import com.intellij.formatting.FormattingModel;
import com.intellij.formatting.FormattingModelBuilder;
import com.intellij.formatting.Spacing;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.sql.psi.SqlFile;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Formats an SQL file from the command line: run takes the second argument as a dialect id unless
 * it holds "=", applies each later NAME=VALUE through set (the SQL custom settings are tried
 * first, then the common ones), and prints the block tree and then FormatProcessor's text.
 * printBlock numbers each distinct Alignment by first appearance, so blocks that show the same #n
 * share one alignment object.
 */
public class FormatJob {
  public static void run(String[] args) throws Exception {
    String dialect = args.length > 1 && !args[1].contains("=") ? args[1] : null;
    SqlFile file = ParseJob.open(Paths.get(args[0]), dialect);
    CodeStyleSettings settings = new CodeStyleSettings();
    for (int i = dialect == null ? 1 : 2; i < args.length; i++) set(settings, args[i]);
    FormattingModel model = createModel(file, settings);
    StringBuilder sb = new StringBuilder("Blocks:\n");
    printBlock(model.getRootBlock(), 1, new IdentityHashMap<Alignment, Integer>(), sb);
    sb.append("Formatted:\n").append(FormatProcessor.format(model));
    System.out.print(sb);
  }

  public static FormattingModel createModel(SqlFile file, CodeStyleSettings settings) {
    FormattingModelBuilder builder = ApplicationManager.getApplication().getPluginDescriptor()
      .createLanguageExtension("lang.formatter", file.getLanguage().getID());
    return builder.createModel(file, settings);
  }

  /** Sets a setting of the SQL or of the common code style settings, by field name: NAME=VALUE. */
  public static void set(CodeStyleSettings settings, String assignment) throws ReflectiveOperationException {
    String name = assignment.substring(0, assignment.indexOf('='));
    String value = assignment.substring(assignment.indexOf('=') + 1);
    Object owner = settings.getCustomSettings(SqlCodeStyleSettings.class);
    Field field;
    try {
      field = owner.getClass().getField(name);
    }
    catch (NoSuchFieldException e) {
      owner = settings;
      field = CodeStyleSettings.class.getField(name);
    }
    field.set(owner, field.getType() == boolean.class ? (Object)Boolean.valueOf(value) : (Object)Integer.valueOf(value));
  }

  private static void printBlock(Block block, int depth, Map<Alignment, Integer> alignments, StringBuilder sb) {
    for (int i = 0; i < depth; i++) sb.append("  ");
    sb.append(block instanceof ASTBlock ? ((ASTBlock)block).getNode().getElementType() : block.getClass().getSimpleName());
    List<Block> children = block.getSubBlocks();
    if (children.isEmpty()) sb.append(" '").append(((ASTBlock)block).getNode().getText()).append('\'');
    if (block.getIndent() != null) sb.append(" indent=").append(block.getIndent());
    if (block.getWrap() != null) sb.append(" wrap=").append(block.getWrap());
    if (block.getAlignment() != null) {
      Integer id = alignments.get(block.getAlignment());
      if (id == null) alignments.put(block.getAlignment(), id = alignments.size() + 1);
      sb.append(" align=#").append(id);
    }
    sb.append('\n');
    for (int i = 0; i < children.size(); i++) {
      if (i > 0) {
        Spacing spacing = block.getSpacing(children.get(i - 1), children.get(i));
        if (spacing != null) {
          for (int k = 0; k <= depth; k++) sb.append("  ");
          sb.append("spacing: ").append(spacing).append('\n');
        }
      }
      printBlock(children.get(i), depth + 1, alignments, sb);
    }
  }
}
