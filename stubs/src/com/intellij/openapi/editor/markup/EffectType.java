// Stand-in for the host IDE platform: how a highlighter marks its text.
package com.intellij.openapi.editor.markup;

public enum EffectType {
  LINE_UNDERSCORE, WAVE_UNDERSCORE, BOXED
}
