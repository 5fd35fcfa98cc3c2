/*
 * Walks an IntSet as an Iterator of Integer, starting at the set's last() value and treating any
 * negative cursor as the end; removal is not supported.
 */
package com.quarelia.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

class IndexIterator implements Iterator<Integer> {
  // CONSTRUCTOR

  IndexIterator(AbstractIntCollection owner, IntSet source) {
    this.owner = owner;
    this.source = source;
    next = source.last();
  }

  // FIELDS

  final AbstractIntCollection owner;
  final IntSet source;
  int next;

  // METHODS

  @Override
  public boolean hasNext() {
    return next >= 0;
  }

  @Override
  public Integer next() {
    // A negative cursor means exhausted, so this throws as the Iterator contract requires.
    if (next < 0) {
      throw new NoSuchElementException();
    }
    int result = next;
    next = source.size();
    return result;
  }

  @Override
  public void remove() {
    throw new UnsupportedOperationException();
  }

}
