// Stand-in for the host IDE platform: how a problem is shown.
package com.intellij.codeInspection;

public enum ProblemHighlightType { GENERIC_ERROR }
