// Stand-in for the host IDE platform: a consumer of a promise's result that only runs.
package org.jetbrains.concurrency;

import com.intellij.util.Consumer;

public abstract class ConsumerRunnable implements Consumer<Object>, Runnable {
  @Override
  public final void consume(Object o) {
    run();
  }
}
