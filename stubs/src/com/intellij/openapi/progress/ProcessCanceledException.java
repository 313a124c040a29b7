// Stand-in for the host IDE platform: thrown when a running task is cancelled.
package com.intellij.openapi.progress;

public class ProcessCanceledException extends RuntimeException {
}
