/*
 * Iterator over an ObjectMap whose next returns the entry produced by the shared
 * MapIterator.advance.
 */
package com.quarelia.util;

import java.util.Map;

class EntryIterator extends MapIterator {

  final ObjectMap map;

  EntryIterator(ObjectMap map) {
    super(map);
    this.map = map;
  }

  @Override
  public Map.Entry next() {
    return advance();
  }
}
