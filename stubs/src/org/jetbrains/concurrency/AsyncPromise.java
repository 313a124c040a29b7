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

  /** The consumer gets the result once it is set (at once if it is). */
  public AsyncPromise<T> done(com.intellij.util.Consumer<? super T> consumer) {
    myFuture.thenAccept(consumer::consume);
    return this;
  }

  /** The consumer gets the error once it is set (at once if it is). */
  public AsyncPromise<T> rejected(com.intellij.util.Consumer<? super Throwable> consumer) {
    myFuture.whenComplete((result, error) -> {
      if (error != null) consumer.consume(error);
    });
    return this;
  }

  /** Whether the result was set (not an error). */
  public boolean isSucceeded() {
    return myFuture.isDone() && !myFuture.isCompletedExceptionally();
  }

  /**
   * Waits without limit; the platform's blockingGet takes a timeout.
   */
  public T blockingGet() throws Exception {
    return myFuture.get();
  }
}
