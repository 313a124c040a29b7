// Stand-in for the host IDE platform: the settings serializer writes the field as <option name="..." value="..."/>.
package com.intellij.util.xmlb.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface OptionTag {
  String value() default "";
}
