// Stand-in for the host IDE platform: with surroundWithTag false, the settings serializer writes a bean field's element straight into its owner.
package com.intellij.util.xmlb.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface Property {
  boolean surroundWithTag() default true;
}
