/*
 * Uses the same MapIterator.advance traversal as EntryIterator, but next yields only each entry's
 * key.
 */
package com.quarelia.util;

class KeyIterator2 extends MapIterator {

  final ObjectMap map;

  KeyIterator2(ObjectMap map) {
    super(map);
    this.map = map;
  }

  @Override
  public Object next() {
    return advance().getKey();
  }
}
