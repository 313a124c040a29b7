// Stand-in for the host IDE platform: its own messages, those the plug-in asks for.
package com.intellij.ide;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.Map;

public class IdeBundle {
  private static final Map<String, String> ourMessages = Collections.singletonMap("progress.download.0.title", "Downloading {0}");

  public static String message(String key, Object... params) {
    String pattern = ourMessages.get(key);
    return pattern == null ? key : MessageFormat.format(pattern, params);
  }
}
