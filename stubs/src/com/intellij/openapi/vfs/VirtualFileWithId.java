// Stand-in for the host IDE platform: a file of the persistent file system, with an id.
package com.intellij.openapi.vfs;

public interface VirtualFileWithId {
}
