// Stand-in for the host IDE platform: reads the root tag of an XML text without parsing the rest.
package com.intellij.util.xml;

import java.io.IOException;
import java.io.Reader;

public class NanoXmlUtil {
  public static XmlFileHeader parseHeader(Reader reader) throws IOException {
    StringBuilder text = new StringBuilder();
    char[] buffer = new char[1024];
    int n;
    while ((n = reader.read(buffer)) > 0 && text.length() < 65536) {
      text.append(buffer, 0, n);
      String root = rootTag(text);
      if (root != null) return new XmlFileHeader(root);
    }
    return new XmlFileHeader(rootTag(text));
  }

  /** The first tag name that is not a declaration, comment or processing instruction; null if none. */
  private static String rootTag(CharSequence text) {
    int i = 0;
    while (i < text.length()) {
      char c = text.charAt(i);
      if (Character.isWhitespace(c) || c == '\uFEFF') { i++; continue; }
      if (c != '<') return "";
      if (i + 1 >= text.length()) return null;
      char next = text.charAt(i + 1);
      if (next == '?' || next == '!') {
        int end = text.toString().indexOf('>', i);
        if (end < 0) return null;
        i = end + 1;
        continue;
      }
      int j = i + 1;
      while (j < text.length() && !Character.isWhitespace(text.charAt(j)) && text.charAt(j) != '>' && text.charAt(j) != '/') j++;
      // Keeps any namespace prefix, unlike the platform, which gives the local name alone.
      return j < text.length() ? text.subSequence(i + 1, j).toString() : null;
    }
    return null;
  }

  public static class XmlFileHeader {
    private final String myRootTagLocalName;

    XmlFileHeader(String rootTagLocalName) {
      myRootTagLocalName = rootTagLocalName;
    }

    public String getRootTagLocalName() {
      return myRootTagLocalName;
    }
  }
}
