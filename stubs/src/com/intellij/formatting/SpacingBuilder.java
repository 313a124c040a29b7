// Stand-in for the host IDE platform: spacing rules by the element types of two adjacent blocks.
// The first rule that matches a pair gives its spacing.
package com.intellij.formatting;

import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;

public class SpacingBuilder {
  private final CommonCodeStyleSettings mySettings;
  private final List<Rule> myRules = new ArrayList<Rule>();

  public SpacingBuilder(CommonCodeStyleSettings settings) {
    mySettings = settings;
  }

  public RuleBuilder before(IElementType type) { return new RuleBuilder(null, type); }

  public RuleBuilder after(IElementType type) { return new RuleBuilder(type, null); }

  public RuleBuilder around(IElementType type) { return new RuleBuilder(type, type); }

  /** The spacing between two sub-blocks of the parent, or null where no rule matches. */
  public Spacing getSpacing(Block parent, Block child1, Block child2) {
    // The parent argument is ignored in this stub, so a rule applies to a pair of blocks under any
    // parent. The platform's SpacingBuilder can limit a rule to one parent type, and this stub has
    // no way to do that.
    if (!(child1 instanceof ASTBlock) || !(child2 instanceof ASTBlock)) return null;
    ASTNode node1 = ((ASTBlock)child1).getNode();
    ASTNode node2 = ((ASTBlock)child2).getNode();
    if (node1 == null || node2 == null) return null;
    for (Rule rule : myRules) {
      if (rule.matches(node1.getElementType(), node2.getElementType())) return rule.spacing;
    }
    return null;
  }

  private static class Rule {
    final IElementType left;
    final IElementType right;
    final Spacing spacing;

    Rule(IElementType left, IElementType right, Spacing spacing) {
      this.left = left;
      this.right = right;
      this.spacing = spacing;
    }

    boolean matches(IElementType type1, IElementType type2) {
      return left != null && type1 == left || right != null && type2 == right;
    }
  }

  public class RuleBuilder {
    private final IElementType myLeft;
    private final IElementType myRight;

    RuleBuilder(IElementType left, IElementType right) {
      myLeft = left;
      myRight = right;
    }

    public SpacingBuilder spaces(int count) {
      return add(Spacing.createSpacing(count, count, 0, mySettings.KEEP_LINE_BREAKS, mySettings.KEEP_BLANK_LINES_IN_CODE));
    }

    public SpacingBuilder lineBreakInCode() {
      return add(Spacing.createSpacing(0, 0, 1, mySettings.KEEP_LINE_BREAKS, mySettings.KEEP_BLANK_LINES_IN_CODE));
    }

    /** A line break where asked, else one space or none. */
    public SpacingBuilder lineBreakOrForceSpace(boolean lineBreak, boolean space) {
      return lineBreak ? lineBreakInCode() : spaces(space ? 1 : 0);
    }

    private SpacingBuilder add(Spacing spacing) {
      myRules.add(new Rule(myLeft, myRight, spacing));
      return SpacingBuilder.this;
    }
  }
}
