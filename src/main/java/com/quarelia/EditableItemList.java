/*
 * Declares a list of NumberClassifier items that can be inserted, added or replaced by position,
 * cleared, reset and refreshed.
 */
package com.quarelia;

import com.quarelia.bean.Provider;

public interface EditableItemList extends Provider {
  void insertItem(final int p0, final NumberClassifier p1);

  void addItem(final NumberClassifier p0);

  void replaceItem(final int p0, final NumberClassifier p1);

  int getSize();

  void clearItems();

  void reset();

  String[] getNames();

  ItemDescriptor getDescriptor();

  void refresh();
}
