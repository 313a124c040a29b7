// Stand-in for the host IDE platform: the files of consoles: ROOT/ID/console.sql for a console of that
// id, console_N.sql for further ones.
package com.intellij.execution.console;

import com.intellij.ide.scratch.RootType;
import com.intellij.ide.scratch.ScratchFileService;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;

import java.io.File;
import java.io.IOException;

public class ConsoleHistoryController {
  private ConsoleHistoryController() {
  }

  public static VirtualFile getContentFile(RootType rootType, String id, ScratchFileService.Option option) {
    File dir = new File(ScratchFileService.getInstance().getRootPath(rootType), id);
    // The file name is always console.sql here, whereas the platform takes the content's name and
    // extension from the root type.
    File file = new File(dir, "console.sql");
    try {
      if (option == ScratchFileService.Option.existing_only) {
        if (!file.isFile()) return null;
      }
      else {
        if (option == ScratchFileService.Option.create_new_always) {
          for (int i = 1; file.exists(); i++) file = new File(dir, "console_" + i + ".sql");
        }
        dir.mkdirs();
        if (!file.exists() && !file.createNewFile()) return null;
      }
    }
    catch (IOException e) {
      return null;
    }
    return VirtualFileManager.getInstance().findFileByUrl("file://" + file.getAbsolutePath().replace('\\', '/'));
  }
}
