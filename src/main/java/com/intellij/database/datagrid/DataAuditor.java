package com.intellij.database.datagrid;

import java.util.EventListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Watches the requests that pass a data bus: when each is submitted to its producer and finished,
 * and the errors they meet.
 */
public interface DataAuditor extends EventListener {
  /**
   * Called when the request is handed to the producer; jobFinished follows when it ends.
   */
  void jobSubmitted(@NotNull DataRequest request, @NotNull DataProducer producer);

  void jobFinished(@NotNull DataRequest request, @NotNull DataProducer producer);

  /**
   * Either the message or the cause may be missing.
   */
  void error(@NotNull DataRequest.Context context, @Nullable String error, @Nullable Throwable cause);

  /**
   * Empty methods, so an auditor overrides only the events it needs, such as the progress auditor
   * of DataGridUtil.
   */
  class Adapter implements DataAuditor {
    @Override
    public void jobSubmitted(@NotNull DataRequest request, @NotNull DataProducer producer) {
    }

    @Override
    public void jobFinished(@NotNull DataRequest request, @NotNull DataProducer producer) {
    }

    @Override
    public void error(@NotNull DataRequest.Context context, @Nullable String error, @Nullable Throwable cause) {
    }
  }
}
