// Stand-in for the host IDE platform: the file of a language fragment injected into another file.
package com.intellij.injected.editor;

import com.intellij.openapi.vfs.VirtualFile;

public interface VirtualFileWindow extends VirtualFile {
}
