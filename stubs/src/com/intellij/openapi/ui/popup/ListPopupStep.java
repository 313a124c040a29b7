// Stand-in for the host IDE platform: the values of a list popup.
package com.intellij.openapi.ui.popup;

import java.util.List;

public interface ListPopupStep<T> extends PopupStep<T> {
  List<T> getValues();

  String getTextFor(T value);

  int getDefaultOptionIndex();
}
