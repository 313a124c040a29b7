// Stand-in for the host IDE platform: how the settings serializer writes the elements of a collection field.
package com.intellij.util.xmlb.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface AbstractCollection {
  boolean surroundWithTag() default true;

  String elementTag() default "";

  String elementValueAttribute() default "";

  Class[] elementTypes() default {};
}
