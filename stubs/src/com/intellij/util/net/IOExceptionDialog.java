// Stand-in for the host IDE platform: asks whether to retry after an I/O error; here the error is
// logged and not retried.
package com.intellij.util.net;

import com.intellij.openapi.diagnostic.Logger;

public class IOExceptionDialog {
  private static final Logger LOG = Logger.getInstance(IOExceptionDialog.class);

  public static boolean showErrorDialog(String title, String message) {
    LOG.warn(title + ": " + message);
    return false;
  }
}
