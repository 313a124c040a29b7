// Stand-in for the host IDE platform: alignments chosen by element type.
package com.intellij.formatting.alignment;

import com.intellij.formatting.Alignment;
import com.intellij.psi.tree.IElementType;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public abstract class AlignmentStrategy {
  /** The alignment of a child of this type under a parent of that type; null where it is not aligned. */
  public abstract Alignment getAlignment(IElementType parentType, IElementType childType);

  /**
   * One alignment per child type, shared by all children of that type under parents of the given
   * type (of any type when it is null), so that e.g. the types of the columns of a table line up.
   */
  public static AlignmentStrategy createAlignmentPerTypeStrategy(Collection<IElementType> targetTypes,
                                                                 final IElementType parentType,
                                                                 boolean allowBackwardShift) {
    final Map<IElementType, Alignment> alignments = new HashMap<IElementType, Alignment>();
    for (IElementType type : targetTypes) alignments.put(type, Alignment.createAlignment(allowBackwardShift));
    return new AlignmentStrategy() {
      @Override
      public Alignment getAlignment(IElementType parent, IElementType childType) {
        if (parentType != null && parent != parentType) return null;
        return alignments.get(childType);
      }
    };
  }
}
