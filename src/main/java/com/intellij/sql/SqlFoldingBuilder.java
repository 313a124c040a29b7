/*
 * Builds code folding regions for SQL files. On a full pass it walks the SQL tree and folds
 * statements, block comments, and query expressions whose parent is not a select statement,
 * provided each is longer than 12 characters. A block statement folds only its inner content, and
 * a trailing newline is left outside the region. Regions start expanded. The placeholder shows the
 * element's opening text with whitespace collapsed, cut off at or followed by the name of the
 * target or defined object.
 */
package com.intellij.sql;

import com.intellij.lang.ASTNode;
import com.intellij.lang.folding.CustomFoldingBuilder;
import com.intellij.lang.folding.FoldingDescriptor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.psi.SqlAlterStatement;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlDmlStatement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlSelectStatement;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlFoldingBuilder extends CustomFoldingBuilder implements DumbAware {
  @Override
  protected void buildLanguageFoldRegions(@NotNull List<FoldingDescriptor> descriptors,
                                          @NotNull PsiElement root,
                                          @NotNull final Document document,
                                          boolean quick) {
    // Quick passes produce no regions at all, so folds appear only after a full build.
    if (quick) return;
    if (!(root instanceof SqlFile)) return;
    CharSequence charSequence = document.getCharsSequence();
    for (PsiElement e : SqlImplUtil.sqlTraverser(root)) {
      if (e instanceof SqlStatement ||
          e instanceof SqlQueryExpression && !(e.getParent() instanceof SqlSelectStatement) ||
          e instanceof PsiComment && ((PsiComment)e).getTokenType() == SqlTokens.SQL_BLOCK_COMMENT
        ) {
        addFoldingDescriptor(e, charSequence, descriptors);
      }
    }
  }

  private static void addFoldingDescriptor(@NotNull PsiElement o, @NotNull CharSequence charSequence, @NotNull List<FoldingDescriptor> result) {
    TextRange range = o.getTextRange();
    // Elements of 12 characters or fewer get no region.
    if (range.getLength() <= 12) return;

    // The end is clamped to the document length: a range ending at 50 in a 40-character document
    // gives index 39.
    final int lastCharIndex = Math.min(range.getEndOffset(), charSequence.length()) - 1;
    // This only logs diagnostics when the index is out of bounds; folding then continues with the
    // same index.
    checkLastIndexInRange(o, charSequence, range, lastCharIndex);

    // Example: range [10,30) whose character at 29 is a newline folds as [10,29), keeping the line
    // break visible.
    final boolean leaveLastNewLine = '\n' == charSequence.charAt(lastCharIndex);
    final TextRange realRange = leaveLastNewLine ? new TextRange(range.getStartOffset(), lastCharIndex) : range;

    // Block statements fold only their content element's own range, ignoring realRange; if no
    // content element is found, nothing is added.
    if (PsiUtilCore.getElementType(o) == SqlCompositeElementTypes.SQL_BLOCK_STATEMENT) {
      PsiElement content = SqlImplUtil.getBlockContentElement(o);
      if (content != null) {
        result.add(new FoldingDescriptor(content, content.getTextRange()));
      }
    }
    else {
      result.add(new FoldingDescriptor(o, realRange));
    }
  }

  private static void checkLastIndexInRange(@NotNull PsiElement o,
                                            @NotNull CharSequence charSequence,
                                            TextRange range, int lastCharIndex) {
    // The index must also lie past the start offset, or the region would be empty.
    boolean inRange = lastCharIndex >= 0 && lastCharIndex < charSequence.length() && lastCharIndex > range.getStartOffset();
    if (!inRange) {
      PsiFile containingFile = o.getContainingFile();
      FileViewProvider viewProvider = containingFile.getViewProvider();

      // Stays empty when the file is invalid, so the log then omits the document details.
      String docInfo = "";

      if (containingFile.isValid()) {
        PsiDocumentManager docManager = PsiDocumentManager.getInstance(containingFile.getProject());
        Document document = docManager.getDocument(containingFile);
        boolean committed = document != null && docManager.isCommitted(document);
        // Reports commit state and document length so they can be compared with the length of the
        // sequence being folded.
        docInfo = (document != null ? ("Committed: " + committed + ", " + "doc.length: " + document.getTextLength() + ", ") : "") + "document: " + document +",\n";
      }

      SqlDialectImplUtil.LOG.error("Length: " + charSequence.length() + ", " +
                "Range: " + range + ",\n" +
                docInfo +
                "element: " + o.getClass() + ",\n" +
                "containingFile: " + containingFile + ", " +
                "file.length: " + containingFile.getText().length() + ", " +
                "valid: " + containingFile.isValid() + ",\n"+
                "viewProvider: " + viewProvider
      );
    }
  }

  @Override
  protected boolean isRegionCollapsedByDefault(@NotNull ASTNode node) {
    // Every region from this builder starts expanded.
    return false;
  }

  @NotNull
  @Override
  protected String getLanguagePlaceholderText(@NotNull ASTNode node, @NotNull TextRange range) {
    StringBuilder sb = new StringBuilder();
    PsiElement psi = node.getPsi();

    SqlNameElement nameElement;

    if (psi instanceof SqlDefinition) {
      nameElement = ((SqlDefinition)psi).getNameElement();
    }
    else if (psi instanceof SqlAlterStatement) {
      nameElement = ((SqlAlterStatement)psi).getAlterTargetReference();
    }
    else if (psi instanceof SqlDmlStatement) {
      SqlDmlInstruction instruction = ContainerUtil.getFirstItem(((SqlDmlStatement)psi).getDmlInstructions());
      SqlExpression expression = instruction == null ? null : instruction.getTargetExpression();
      // Uses the first name element found anywhere under the first DML instruction's target
      // expression, or null if there is no instruction.
      nameElement = findFirstChildOfType(expression, SqlNameElement.class);
    }
    else if (psi instanceof SqlSelectStatement || psi instanceof SqlQueryExpression) {
      SqlQueryExpression queryExpression = psi instanceof SqlSelectStatement ? ((SqlSelectStatement)psi).getQueryExpression() : (SqlQueryExpression)psi;
      SqlTableExpression tableExpression = queryExpression == null ? null : queryExpression.getTableExpression();
      // Uses the first name element inside the query's table expression, or null when either the
      // query or the table expression is missing.
      nameElement = findFirstChildOfType(tableExpression, SqlNameElement.class);
    }
    else {
      nameElement = null;
    }

    CharSequence charSequence = node.getChars();
    int maxLen = 12;
    boolean addName = false;
    if (nameElement != null) {
      // Example: a name starting 7 characters in and 5 long gives 7 < 13, so maxLen becomes 12 and
      // the text stops after the name. An offset of 20 keeps maxLen at 12 and appends the name
      // after the cut instead.
      int offsetInParent = nameElement.getTextRange().getStartOffset() - psi.getTextRange().getStartOffset();
      if (offsetInParent < maxLen + 1) {
        maxLen = offsetInParent + nameElement.getTextLength();
      }
      else {
        addName = true;
      }
    }

    boolean ws = false;
    // maxLen counts output characters; a run of whitespace adds only one space, so the placeholder
    // can reach deeper into the source text.
    for (int i = 0; i < charSequence.length() && sb.length() < maxLen; i++) {
      char c = charSequence.charAt(i);
      if (Character.isWhitespace(c)) {
        if (!ws) {
          sb.append(' ');
          ws = true;
        }
      }
      else {
        sb.append(c);
        ws = false;
      }
    }
    // The ellipsis is added only when the text did not end on collapsed whitespace. An appended
    // name then follows either "... " or that single space.
    if (!ws) sb.append("... ");
    if (addName) sb.append(nameElement.getName());

    return sb.toString();
  }

  @Nullable
  private static <T> T findFirstChildOfType(@Nullable PsiElement element, @NotNull Class<? extends T> clazz) {
    // Returns the first element of the requested class in the traverser's order over the element's
    // subtree, or null when none matches.
    return (T)SyntaxTraverser.psiTraverser(element).filter(clazz).first();
  }
}
