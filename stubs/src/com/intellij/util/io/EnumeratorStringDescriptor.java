// Stand-in for the host IDE platform: how enumerators store strings.
package com.intellij.util.io;

/**
 * Empty, unlike the platform's descriptor, which saves and reads strings.
 */
public class EnumeratorStringDescriptor {
  public static final EnumeratorStringDescriptor INSTANCE = new EnumeratorStringDescriptor();
}
