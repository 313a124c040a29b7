// Stand-in for the host IDE platform: the formatter. It lays the text out by a model's block tree:
// between two adjacent leaf blocks it puts the whitespace their parent's spacing asks for (or keeps
// the text's own), breaks lines where a wrap asks for it, indents a block that starts a line by its
// indent relative to its parent's, and lines up blocks that share an alignment.
package com.intellij.formatting;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FormatProcessor {
  private final CharSequence myText;
  private final CodeStyleSettings mySettings;
  private final Block myRoot;
  private final List<Block> myLeaves = new ArrayList<Block>();
  private final Map<Block, Block> myParents = new IdentityHashMap<Block, Block>();
  private final Map<Block, Block> myFirstLeaf = new IdentityHashMap<Block, Block>();
  private final Map<Wrap, Block> myLastOfWrap = new IdentityHashMap<Wrap, Block>();

  // state of one pass
  private Map<Alignment, Integer> myTargets = new IdentityHashMap<Alignment, Integer>();
  private final Map<Alignment, List<Integer>> myColumns = new IdentityHashMap<Alignment, List<Integer>>();
  private final Map<Alignment, Integer> myLastLine = new IdentityHashMap<Alignment, Integer>();
  private int myLine;
  private final Map<Block, Integer> myStartColumn = new IdentityHashMap<Block, Integer>();
  private final Set<Block> myStartsLine = java.util.Collections.newSetFromMap(new IdentityHashMap<Block, Boolean>());
  private final Map<Wrap, Boolean> myChopped = new IdentityHashMap<Wrap, Boolean>();
  private final Set<Wrap> myUsedWraps = java.util.Collections.newSetFromMap(new IdentityHashMap<Wrap, Boolean>());

  private FormatProcessor(FormattingModel model) {
    myText = model.getFile().getText();
    mySettings = model.getSettings();
    myRoot = model.getRootBlock();
    collect(myRoot, null);
  }

  /** The text of the model's file formatted by its blocks. */
  public static String format(FormattingModel model) {
    FormatProcessor processor = new FormatProcessor(model);
    String result = processor.layout();
    // blocks aligned with backward shift line up on the rightmost column of their group: lay out again until none moves
    for (int pass = 0; pass < 10; pass++) {
      Map<Alignment, Integer> targets = new IdentityHashMap<Alignment, Integer>();
      for (Map.Entry<Alignment, List<Integer>> e : processor.myColumns.entrySet()) {
        if (!e.getKey().isAllowBackwardShift()) continue;
        int max = 0;
        for (int c : e.getValue()) max = Math.max(max, c);
        targets.put(e.getKey(), max);
      }
      if (targets.equals(new HashMap<Alignment, Integer>(processor.myTargets))) break;
      processor.myTargets = targets;
      result = processor.layout();
    }
    return result;
  }

  private void collect(Block block, Block parent) {
    if (parent != null) myParents.put(block, parent);
    if (block.getWrap() != null) myLastOfWrap.put(block.getWrap(), block);
    List<Block> children = block.getSubBlocks();
    if (children.isEmpty()) {
      TextRange range = block.getTextRange();
      if (range.getEndOffset() > range.getStartOffset()) {
        myLeaves.add(block);
        for (Block b = block; b != null && !myFirstLeaf.containsKey(b); b = myParents.get(b)) myFirstLeaf.put(b, block);
      }
      return;
    }
    for (Block child : children) collect(child, block);
  }

  private String layout() {
    myColumns.clear();
    myLastLine.clear();
    myLine = 0;
    myStartColumn.clear();
    myStartsLine.clear();
    myChopped.clear();
    myUsedWraps.clear();
    StringBuilder out = new StringBuilder();
    int prevEnd = 0;
    for (int i = 0; i < myLeaves.size(); i++) {
      Block leaf = myLeaves.get(i);
      int start = leaf.getTextRange().getStartOffset();
      List<Block> starting = startingAt(leaf);
      CharSequence gap = myText.subSequence(prevEnd, start);
      if (i == 0 || !isBlank(gap)) {
        out.append(gap);
        myLine += count(gap, '\n');
        if (i == 0) markStart(starting, column(out), true);
        else markStart(starting, column(out), lineIndent(out) == column(out));
      }
      else {
        Block[] pair = childrenOfCommonParent(myLeaves.get(i - 1), leaf);
        Spacing spacing = pair[0].getSpacing(pair[1], pair[2]);
        int lineFeeds = count(gap, '\n');
        int spaces = lineFeeds == 0 ? gap.length() : gap.length() - gap.toString().lastIndexOf('\n') - 1;
        int lf = lineFeeds;
        if (spacing != null) {
          lf = spacing.getMinLineFeeds();
          if (spacing.shouldKeepLineFeeds()) lf = Math.max(lf, Math.min(lineFeeds, spacing.getKeepBlankLines() + 1));
          spaces = lineFeeds > 0 && lf == 0 ? spacing.getMinSpaces() : Math.min(Math.max(spaces, spacing.getMinSpaces()), spacing.getMaxSpaces());
        }
        if (lf == 0 && (spacing == null || !spacing.isHard()) && wraps(starting, column(out) + spaces)) lf = 1;
        if (lf > 0) {
          myLine += lf;
          for (int k = 0; k < lf; k++) out.append('\n');
          int indent = indent(starting);
          // Indents are written only as spaces, whereas the platform's formatter writes tabs when
          // the indent options ask for them.
          for (int k = 0; k < indent; k++) out.append(' ');
          markStart(starting, indent, true);
        }
        else {
          int column = column(out) + spaces;
          for (Block b : starting) {
            Integer target = firstOnLine(b.getAlignment()) ? target(b.getAlignment()) : null;
            if (target != null && target > column) column = target;
          }
          for (int k = column(out); k < column; k++) out.append(' ');
          markStart(starting, column, false);
        }
      }
      out.append(myText, start, leaf.getTextRange().getEndOffset());
      myLine += count(myText.subSequence(start, leaf.getTextRange().getEndOffset()), '\n');
      prevEnd = leaf.getTextRange().getEndOffset();
    }
    out.append(myText, prevEnd, myText.length());
    return out.toString();
  }

  /** The blocks whose first leaf is this one, outermost first. */
  private List<Block> startingAt(Block leaf) {
    List<Block> result = new ArrayList<Block>();
    for (Block b = leaf; b != null && b != myRoot && myFirstLeaf.get(b) == leaf; b = myParents.get(b)) result.add(0, b);
    return result;
  }

  private void markStart(List<Block> starting, int column, boolean startsLine) {
    for (Block b : starting) {
      myStartColumn.put(b, column);
      if (startsLine) myStartsLine.add(b);
      // blocks of one alignment line up across lines: on each line only the first counts
      if (b.getAlignment() != null && firstOnLine(b.getAlignment())) {
        myLastLine.put(b.getAlignment(), myLine);
        List<Integer> columns = myColumns.get(b.getAlignment());
        if (columns == null) myColumns.put(b.getAlignment(), columns = new ArrayList<Integer>());
        columns.add(column);
      }
    }
  }

  private boolean firstOnLine(Alignment alignment) {
    Integer line = alignment == null ? null : myLastLine.get(alignment);
    return line == null || line != myLine;
  }

  /** The column a block of this alignment lines up on: the rightmost one (backward shift) or the first block's. */
  private Integer target(Alignment alignment) {
    if (alignment == null) return null;
    if (alignment.isAllowBackwardShift() && myTargets.containsKey(alignment)) return myTargets.get(alignment);
    List<Integer> columns = myColumns.get(alignment);
    return columns == null || columns.isEmpty() ? null : columns.get(0);
  }

  private int indent(List<Block> starting) {
    for (Block b : starting) {
      Integer target = target(b.getAlignment());
      if (target != null) return target;
    }
    return offset(starting.get(0));
  }

  /** The indent of a block that starts a line. */
  private int offset(Block block) {
    Block parent = myParents.get(block);
    Indent indent = block.getIndent() == null ? Indent.getNoneIndent() : block.getIndent();
    if (indent.isAbsolute() || parent == null) return size(indent, block, parent);
    int base = indent.isRelativeToDirectParent() ? myStartColumn.get(parent) : childBase(parent);
    return base + size(indent, block, parent);
  }

  /** What the indents of a block's children are relative to: its column where it starts a line, else its own indent. */
  private int childBase(Block block) {
    if (block == myRoot) return 0;
    if (myStartsLine.contains(block)) return myStartColumn.get(block);
    Block parent = myParents.get(block);
    Indent indent = block.getIndent() == null ? Indent.getNoneIndent() : block.getIndent();
    return childBase(parent) + size(indent, block, parent);
  }

  private int size(Indent indent, Block block, Block parent) {
    switch (indent.getType()) {
      // Sizes are taken from the settings' general indent options and not from those of the file's
      // language, unlike the platform's formatter.
      case NORMAL: return mySettings.getIndentOptions().INDENT_SIZE;
      case CONTINUATION:
        boolean first = parent != null && parent.getSubBlocks().get(0) == block;
        return indent.isWithoutFirst() && first ? 0 : mySettings.getIndentOptions().CONTINUATION_INDENT_SIZE;
      default: return 0;
    }
  }

  /** Whether a wrap of the blocks starting here breaks the line before them. */
  private boolean wraps(List<Block> starting, int column) {
    boolean result = false;
    for (Block b : starting) {
      Wrap wrap = b.getWrap();
      if (wrap == null) continue;
      boolean first = myUsedWraps.add(wrap);
      if (first && !wrap.isWrapFirstElement()) continue;
      // The margin is asked for with no language, so a right margin set for the file's language is
      // not used here, unlike the platform's formatter.
      int margin = mySettings.getRightMargin(null);
      switch (wrap.getType()) {
        case ALWAYS: result = true; break;
        case NORMAL: result |= column + firstLineLength(b.getTextRange()) > margin; break;
        case CHOP_DOWN_IF_LONG:
          Boolean chopped = myChopped.get(wrap);
          if (chopped == null) {
            TextRange span = new TextRange(b.getTextRange().getStartOffset(), myLastOfWrap.get(wrap).getTextRange().getEndOffset());
            myChopped.put(wrap, chopped = column + flatLength(span) > margin);
          }
          result |= chopped;
          break;
        default: break;
      }
    }
    return result;
  }

  /** The parent of both leaves nearest to them, and its two children that hold them. */
  private Block[] childrenOfCommonParent(Block left, Block right) {
    List<Block> leftPath = new ArrayList<Block>();
    for (Block b = left; b != null; b = myParents.get(b)) leftPath.add(b);
    Block child2 = right;
    for (Block b = myParents.get(right); b != null; child2 = b, b = myParents.get(b)) {
      int i = leftPath.indexOf(b);
      if (i > 0) return new Block[]{b, leftPath.get(i - 1), child2};
    }
    throw new IllegalStateException("leaves of different trees");
  }

  private int firstLineLength(TextRange range) {
    String text = myText.subSequence(range.getStartOffset(), range.getEndOffset()).toString();
    int eol = text.indexOf('\n');
    return eol < 0 ? text.length() : eol;
  }

  private int flatLength(TextRange range) {
    return myText.subSequence(range.getStartOffset(), range.getEndOffset()).toString().replaceAll("\\s+", " ").length();
  }

  private static boolean isBlank(CharSequence s) {
    for (int i = 0; i < s.length(); i++) if (!Character.isWhitespace(s.charAt(i))) return false;
    return true;
  }

  private static int count(CharSequence s, char c) {
    int n = 0;
    for (int i = 0; i < s.length(); i++) if (s.charAt(i) == c) n++;
    return n;
  }

  private static int column(CharSequence out) {
    int eol = out.toString().lastIndexOf('\n');
    return out.length() - eol - 1;
  }

  private static int lineIndent(CharSequence out) {
    int i = out.toString().lastIndexOf('\n') + 1;
    int indent = 0;
    while (i + indent < out.length() && out.charAt(i + indent) == ' ') indent++;
    return indent;
  }
}
