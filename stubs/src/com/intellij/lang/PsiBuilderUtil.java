// Stand-in for the host platform: only the members this project calls.
package com.intellij.lang;

public class PsiBuilderUtil {
  public static CharSequence rawTokenText(PsiBuilder builder, int index) {
    return builder.getOriginalText().subSequence(builder.rawTokenTypeStart(index), builder.rawTokenTypeStart(index + 1));
  }
}
