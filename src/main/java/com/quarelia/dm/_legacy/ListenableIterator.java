package com.quarelia.dm._legacy;

import java.util.Iterator;

import javax.swing.event.ChangeListener;

/**
 * An extension to Iterator that supports change listeners.
 */
public interface ListenableIterator<T>
    extends Iterator<T> {
  void addChangeListener(ChangeListener changeProxy);

  void removeChangeListener(ChangeListener changeProxy);

  int getStart();

  int getEnd();

  void rewind();

  void fireChanged();
}
