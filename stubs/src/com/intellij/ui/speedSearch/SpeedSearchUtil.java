// Stand-in for the host IDE platform: appends a name to a coloured component, the part that the
// speed search matches in bold.
package com.intellij.ui.speedSearch;

import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.text.Matcher;

import java.awt.Color;

public class SpeedSearchUtil {
  public static void appendColoredFragmentForMatcher(String text, SimpleColoredComponent component, SimpleTextAttributes attributes,
                                                     Matcher matcher, Color selectedBg, boolean selected) {
    // Bolds the whole matching name; the platform bolds only the matched parts.
    if (matcher == null || !matcher.matches(text)) {
      component.append(text, attributes);
      return;
    }
    component.append(text, new SimpleTextAttributes(attributes.getStyle() | SimpleTextAttributes.STYLE_BOLD, attributes.getFgColor(),
                                                    attributes.getWaveColor()));
  }
}
