// Stand-in for the host IDE platform: one side of a comparison.
package com.intellij.diff.contents;

public interface DiffContent {
}
