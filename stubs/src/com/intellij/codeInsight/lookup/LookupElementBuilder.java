// Stand-in for the host IDE platform: a completion item made from an object and its text.
package com.intellij.codeInsight.lookup;

public final class LookupElementBuilder extends LookupElement {
  private final Object myObject;
  private final String myLookupString;
  private final String myTypeText;

  private LookupElementBuilder(Object object, String lookupString, String typeText) {
    myObject = object;
    myLookupString = lookupString;
    myTypeText = typeText;
  }

  public static LookupElementBuilder create(Object object, String lookupString) {
    return new LookupElementBuilder(object, lookupString, null);
  }

  public static LookupElementBuilder create(String lookupString) {
    return create(lookupString, lookupString);
  }

  /** The text shown at the right of the item, such as its type. */
  public LookupElementBuilder withTypeText(String typeText) {
    return new LookupElementBuilder(myObject, myLookupString, typeText);
  }

  @Override
  public String getLookupString() { return myLookupString; }

  @Override
  public String toString() { return myTypeText == null ? myLookupString : myLookupString + " (" + myTypeText + ")"; }
}
