// Stand-in for the host IDE platform: the data keys of a diff viewer.
package com.intellij.diff.tools.util;

import com.intellij.openapi.actionSystem.DataKey;

public interface DiffDataKeys {
  DataKey<PrevNextDifferenceIterable> PREV_NEXT_DIFFERENCE_ITERABLE = DataKey.create("diff_prev_next_difference_iterable");
}
