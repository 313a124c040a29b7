// Stand-in for the host IDE platform: the name and storages of a persistent component.
package com.intellij.openapi.components;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface State {
  String name();

  Storage[] storages() default {};
}
