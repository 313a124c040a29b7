package com.intellij.database.datagrid;

import org.jetbrains.annotations.NotNull;

/**
 * Runs data requests (on a connection to a database) and tells their auditors.
 */
public interface DataProducer {
  /**
   * Runs on the producer's connection; see DataRequest.processOnConnection.
   */
  void processRequest(@NotNull DataRequest request);
}
