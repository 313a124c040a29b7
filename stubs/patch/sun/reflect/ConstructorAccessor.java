// Stands in for the JDK's removed internal interface; patched into module jdk.unsupported (see pom.xml).
package sun.reflect;

import java.lang.reflect.InvocationTargetException;

public interface ConstructorAccessor {
  Object newInstance(Object[] args) throws InstantiationException, IllegalArgumentException, InvocationTargetException;
}
