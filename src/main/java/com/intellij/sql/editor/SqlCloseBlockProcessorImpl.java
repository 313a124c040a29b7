package com.intellij.sql.editor;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Closes the block whose opening token stands just before the caret, unless the block is closed
 * already: the closing text goes on the line after the caret, indented as the line the block
 * starts on.
 */
public class SqlCloseBlockProcessorImpl {
  private final SubstitutionDescriptorImpl[] myDescriptors;

  public SqlCloseBlockProcessorImpl(SubstitutionDescriptorImpl... descriptors) {
    myDescriptors = descriptors;
  }

  /** True if a closing text was put in. */
  public boolean process(@NotNull Editor editor, @NotNull PsiFile file) {
    int offset = editor.getCaretModel().getOffset();
    ASTNode token = tokenBefore(file.getNode(), offset);
    if (token == null) return false;
    // The first descriptor whose path matches decides. If its block is already closed, no other
    // descriptor is tried.
    for (SubstitutionDescriptorImpl descriptor : myDescriptors) {
      ASTNode block = descriptor.getBlock(token);
      if (block == null) continue;
      if (descriptor.isClosed(block)) return false;
      Document document = editor.getDocument();
      String indent = indentOfLine(document.getCharsSequence(), block.getStartOffset());
      // Each line of a multi-line closer gets the block's indent.
      String closer = descriptor.getCloser().replace("\n", "\n" + indent);
      // For example, with prefix "", closer "END" and a block starting on a line indented four
      // spaces, this inserts "\n    END".
      document.insertString(offset, descriptor.getPrefix() + "\n" + indent + closer);
      // The caret goes right after the prefix, so it stays on its own line, above the closer.
      editor.getCaretModel().moveToOffset(offset + descriptor.getPrefix().length());
      return true;
    }
    return false;
  }

  /** The last token that ends at or before the offset, white space and comments left out. */
  @Nullable
  private static ASTNode tokenBefore(ASTNode node, int offset) {
    // Nodes that start at or after the offset are skipped, and so are white space and comments.
    if (node.getStartOffset() >= offset || node instanceof PsiWhiteSpace || node instanceof PsiComment) return null;
    // Empty leaves are skipped. A leaf counts only if it ends at or before the offset.
    if (node.getFirstChildNode() == null) return node.getTextLength() > 0 && node.getStartOffset() + node.getTextLength() <= offset ? node : null;
    // Children are walked from the last, so the first hit is the latest token.
    for (ASTNode c = node.getLastChildNode(); c != null; c = c.getTreePrev()) {
      ASTNode token = tokenBefore(c, offset);
      if (token != null) return token;
    }
    return null;
  }

  private static String indentOfLine(CharSequence text, int offset) {
    int start = offset;
    while (start > 0 && text.charAt(start - 1) != '\n') start--;
    int end = start;
    while (end < text.length() && (text.charAt(end) == ' ' || text.charAt(end) == '\t')) end++;
    return text.subSequence(start, end).toString();
  }
}
