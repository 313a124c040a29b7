// Stand-in for the host platform's annotation library: a marker with no behaviour.
package org.jetbrains.annotations;

import java.lang.annotation.*;

@Documented
@Retention(RetentionPolicy.CLASS)
public @interface PropertyKey {
  String resourceBundle();
}
