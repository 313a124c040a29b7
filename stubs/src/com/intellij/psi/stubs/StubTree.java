// Stand-in for the host IDE platform: the stub tree of a file, its root stub.
package com.intellij.psi.stubs;

public class StubTree {
  private final StubElement<?> myRoot;

  public StubTree(StubElement<?> root) {
    myRoot = root;
  }
}
