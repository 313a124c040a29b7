// Stand-in for the host IDE platform: a result that is set later, or an error.
package org.jetbrains.concurrency;

import java.util.concurrent.CompletableFuture;

public class AsyncPromise<T> {
  private final CompletableFuture<T> myFuture = new CompletableFuture<T>();

  public void setResult(T result) {
    myFuture.complete(result);
  }

  public boolean setError(String error) {
    return myFuture.completeExceptionally(new RuntimeException(error));
  }

  /** Whether the result was set (not an error). */
  public boolean isSucceeded() {
    return myFuture.isDone() && !myFuture.isCompletedExceptionally();
  }

  public T blockingGet() throws Exception {
    return myFuture.get();
  }
}
