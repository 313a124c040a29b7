// Stand-in for the host IDE platform: how a hint looks (here: the defaults).
package com.intellij.ui;

public class HintHint {
}
