// Stand-in for the host IDE platform: virtual file helpers.
package com.intellij.openapi.vfs;

public class VfsUtil extends VfsUtilCore {
}
