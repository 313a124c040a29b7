package com.intellij.database.dataSource.url.ui;

import com.intellij.openapi.progress.ProgressIndicator;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The LocalDB settings of a SQL Server data source: the instance and the LocalDB utility.
 */
public class LocalDbParamEditor {
  private LocalDbParamEditor() {
  }

  /**
   * The named pipe of a LocalDB instance, as "executable info instance" tells it ("Instance pipe
   * name: np:\\.\pipe\..."); null when the utility can't tell.
   */
  @Nullable
  public static String getPipeForInstance(@NotNull String instance, @NotNull String executable, @NotNull ProgressIndicator indicator) {
    try {
      // Errors are merged into the output, so one reader drains both and the utility can't stall
      // on a full error stream.
      Process process = new ProcessBuilder(executable, "info", instance).redirectErrorStream(true).start();
      try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), Charset.defaultCharset()))) {
        String line;
        while ((line = reader.readLine()) != null) {
          // Cancelling throws out of the loop; the finally block still destroys the process.
          indicator.checkCanceled();
          int colon = line.indexOf(':');
          // Only the text before the first colon is the key, so the pipe value keeps its own
          // colons ("np:\\.\pipe\..."). Case and surrounding spaces are ignored.
          if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Instance pipe name")) {
            String pipe = line.substring(colon + 1).trim();
            return pipe.isEmpty() ? null : pipe;
          }
        }
      }
      finally {
        // Runs on every exit, including the early return with a found pipe.
        process.destroy();
      }
    }
    catch (java.io.IOException e) {
      // The utility could not be started or read: treated as no pipe.
      return null;
    }
    return null;
  }
}
