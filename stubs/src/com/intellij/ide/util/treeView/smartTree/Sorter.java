// Stand-in for the host IDE platform: orders the children of a node.
package com.intellij.ide.util.treeView.smartTree;

import java.util.Comparator;

public interface Sorter extends TreeAction {
  Comparator getComparator();

  boolean isVisible();

  /** Sorts by the alphabetical key of sortable elements, else by their presentable text, ignoring case. */
  Sorter ALPHA_SORTER = new Sorter() {
    @Override
    public Comparator getComparator() {
      return new Comparator<Object>() {
        @Override
        public int compare(Object o1, Object o2) {
          return key(o1).compareToIgnoreCase(key(o2));
        }

        private String key(Object o) {
          if (o instanceof SortableTreeElement) return String.valueOf(((SortableTreeElement)o).getAlphaSortKey());
          if (o instanceof TreeElement) return String.valueOf(((TreeElement)o).getPresentation().getPresentableText());
          return String.valueOf(o);
        }
      };
    }

    @Override
    public boolean isVisible() { return true; }

    @Override
    public ActionPresentation getPresentation() { return new ActionPresentationData("Sort Alphabetically", "", null); }

    @Override
    public String getName() { return "ALPHA_COMPARATOR"; }
  };
}
