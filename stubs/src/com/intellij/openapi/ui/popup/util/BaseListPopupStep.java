// Stand-in for the host IDE platform: a list popup step over given values, shown by their strings.
package com.intellij.openapi.ui.popup.util;

import com.intellij.openapi.ui.popup.ListPopupStep;
import com.intellij.openapi.ui.popup.PopupStep;

import java.util.Arrays;
import java.util.List;

public class BaseListPopupStep<T> implements ListPopupStep<T> {
  private final String myTitle;
  private final List<T> myValues;
  private int myDefaultOptionIndex = -1;

  @SafeVarargs
  public BaseListPopupStep(String title, T... values) {
    myTitle = title;
    myValues = Arrays.asList(values);
  }

  @Override
  public String getTitle() { return myTitle; }

  @Override
  public List<T> getValues() { return myValues; }

  @Override
  public String getTextFor(T value) { return String.valueOf(value); }

  @Override
  public PopupStep onChosen(T selectedValue, boolean finalChoice) { return FINAL_CHOICE; }

  @Override
  public boolean isMnemonicsNavigationEnabled() { return false; }

  @Override
  public int getDefaultOptionIndex() { return myDefaultOptionIndex; }

  public void setDefaultOptionIndex(int index) { myDefaultOptionIndex = index; }
}
