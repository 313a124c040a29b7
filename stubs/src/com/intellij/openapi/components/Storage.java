// Stand-in for the host IDE platform: the file of a persistent component.
package com.intellij.openapi.components;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface Storage {
  String file() default "";

  StorageScheme scheme() default StorageScheme.DEFAULT;

  RoamingType roamingType() default RoamingType.DEFAULT;
}
