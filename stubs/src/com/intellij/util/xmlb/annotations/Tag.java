// Stand-in for the host IDE platform: the settings serializer writes the field or class as an element of this name.
package com.intellij.util.xmlb.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.TYPE})
public @interface Tag {
  String value() default "";
}
