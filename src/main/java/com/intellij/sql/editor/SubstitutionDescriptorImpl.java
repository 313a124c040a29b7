package com.intellij.sql.editor;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A block that Enter closes: the token that opens it with the types of its parents up to the
 * block, the text put in at the caret and the closing text put on the line after it, and the tail
 * that tells a block already closed.
 */
public class SubstitutionDescriptorImpl {
  private final IElementType[] myPath;
  private final String myPrefix;
  private final String myCloser;
  private final int myBlockIndex;
  private final TailCheck myTail;

  /**
   * @param path       the type of the opening token, then those of its parent, grandparent, ...
   * @param blockIndex the index in path of the block whose end is checked
   */
  public SubstitutionDescriptorImpl(@NotNull IElementType[] path, @NotNull String prefix, @NotNull String closer, int blockIndex,
                                    @NotNull TailCheck tail) {
    myPath = path;
    myPrefix = prefix;
    myCloser = closer;
    myBlockIndex = blockIndex;
    myTail = tail;
  }

  /** The block that the token opens, if the token and its parents are of the path's types. */
  @Nullable
  public ASTNode getBlock(@NotNull ASTNode token) {
    ASTNode node = token;
    ASTNode block = null;
    // The path is checked from the token upward. A tree shallower than the path gives null.
    for (int i = 0; i < myPath.length; i++, node = node.getTreeParent()) {
      if (node == null || node.getElementType() != myPath[i]) return null;
      // A blockIndex outside the path leaves block null, so getBlock always returns null.
      if (i == myBlockIndex) block = node;
    }
    return block;
  }

  @NotNull
  public String getPrefix() {
    return myPrefix;
  }

  @NotNull
  public String getCloser() {
    return myCloser;
  }

  public boolean isClosed(@NotNull ASTNode block) {
    return myTail.matches(block);
  }

  /**
   * The last children a closed block ends with, in order; a mandatory one must be there, an
   * optional one may be missing.
   */
  public static class TailCheck {
    private final IElementType[] myTypes;
    private final boolean[] myMandatory;

    /**
     * A masked copy shares the types array with the TailCheck it came from.
     */
    private TailCheck(IElementType[] types, boolean[] mandatory) {
      myTypes = types;
      myMandatory = mandatory;
    }

    /** All of the types, each mandatory until a mask says otherwise. */
    public static TailCheck tail(IElementType... types) {
      boolean[] mandatory = new boolean[types.length];
      Arrays.fill(mandatory, true);
      return new TailCheck(types, mandatory);
    }

    /** The same types, mandatory where the flag is true. */
    public TailCheck mask(boolean... mandatory) {
      // Exactly one flag per type.
      if (mandatory.length != myTypes.length) throw new IllegalArgumentException("one flag a type");
      return new TailCheck(myTypes, mandatory);
    }

    public static Builder builder() {
      return new Builder();
    }

    boolean matches(ASTNode block) {
      List<ASTNode> children = new ArrayList<ASTNode>();
      for (ASTNode c = block.getFirstChildNode(); c != null; c = c.getTreeNext()) {
        // White space, comments and empty nodes (an empty error element, for example) are not
        // counted as children.
        if (!(c instanceof PsiWhiteSpace) && !(c instanceof PsiComment) && c.getTextLength() > 0) children.add(c);
      }
      int child = children.size() - 1;
      // Types are matched backward against the last children, and a missing optional type is
      // skipped. For example, tail(X, Y).mask(true, false) matches a block ending in "X" or "X Y",
      // but not one ending in just "Y".
      for (int i = myTypes.length - 1; i >= 0; i--) {
        if (child >= 0 && children.get(child).getElementType() == myTypes[i]) child--;
        else if (myMandatory[i]) return false;
      }
      return true;
    }
  }

  /**
   * Types keep the order of the man and opt calls, which may be mixed.
   */
  public static class Builder {
    private final List<IElementType> myTypes = new ArrayList<IElementType>();
    private final List<Boolean> myMandatory = new ArrayList<Boolean>();

    /** Mandatory types. */
    public Builder man(IElementType... types) {
      return add(true, types);
    }

    /** Optional types. */
    public Builder opt(IElementType... types) {
      return add(false, types);
    }

    private Builder add(boolean mandatory, IElementType... types) {
      for (IElementType type : types) {
        myTypes.add(type);
        myMandatory.add(mandatory);
      }
      return this;
    }

    public TailCheck build() {
      boolean[] mandatory = new boolean[myMandatory.size()];
      for (int i = 0; i < mandatory.length; i++) mandatory[i] = myMandatory.get(i);
      return new TailCheck(myTypes.toArray(new IElementType[0]), mandatory);
    }
  }
}
