// Stand-in for the host IDE platform: builder helpers.
package com.intellij.lang;

public class PsiBuilderUtil {
  public static CharSequence rawTokenText(PsiBuilder builder, int index) {
    return builder.getOriginalText().subSequence(builder.rawTokenTypeStart(index), builder.rawTokenTypeStart(index + 1));
  }
}
