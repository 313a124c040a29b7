// Stand-in for the host platform's annotation library: a marker with no behaviour.
package org.intellij.lang.annotations;

import java.lang.annotation.*;

@Documented
@Retention(RetentionPolicy.CLASS)
public @interface RegExp {
  String prefix() default "";

  String suffix() default "";
}
