// Stand-in for the host IDE platform: unwraps objects that come from another process; everything
// here lives in this process, so an object is remote only when it implements the remote interface.
package com.intellij.execution.rmi;

public class RemoteUtil {
  public static <T> T castToRemote(Object object, Class<T> clazz) {
    return clazz.isInstance(object) ? clazz.cast(object) : null;
  }

  public static <T> T handleRemoteResult(Object value, Class<? super T> clazz, Object requestor) {
    @SuppressWarnings("unchecked") T t = (T)clazz.cast(value);
    return t;
  }
}
