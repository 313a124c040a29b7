// Stand-in for the host IDE platform: a list of command-line parameters.
package com.intellij.execution.configurations;

import java.util.ArrayList;
import java.util.List;

public class ParametersList {
  private final List<String> myParameters = new ArrayList<String>();

  /** Adds the parameters of a command line, split at blanks outside double quotes. */
  public void addParametersString(String parameters) {
    if (parameters == null) return;
    StringBuilder current = new StringBuilder();
    boolean quoted = false;
    boolean any = false;
    for (char c : parameters.toCharArray()) {
      if (c == '"') {
        quoted = !quoted;
        any = true;
      }
      else if (Character.isWhitespace(c) && !quoted) {
        if (any) myParameters.add(current.toString());
        current.setLength(0);
        any = false;
      }
      else {
        current.append(c);
        any = true;
      }
    }
    if (any) myParameters.add(current.toString());
  }

  /** Replaces the first parameter that starts with the prefix, or appends the parameter. */
  public void replaceOrAppend(String parameterPrefix, String replacement) {
    for (int i = 0; i < myParameters.size(); i++) {
      if (myParameters.get(i).startsWith(parameterPrefix)) {
        myParameters.set(i, replacement);
        return;
      }
    }
    myParameters.add(replacement);
  }

  public String getParametersString() {
    StringBuilder result = new StringBuilder();
    for (String p : myParameters) {
      if (result.length() > 0) result.append(' ');
      result.append(p.contains(" ") ? "\"" + p + "\"" : p);
    }
    return result.toString();
  }
}
