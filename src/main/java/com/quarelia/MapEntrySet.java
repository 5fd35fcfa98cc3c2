/*
 * Entry-set view over a HashKeys map. Iteration, size, removal and clearing all go straight to the
 * map, so a change made through the view changes the map.
 */
package com.quarelia;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

class MapEntrySet extends AbstractSet {

  public Iterator iterator() {
    return map.newIterator();
  }

  public boolean contains(Object o) {
    if (!(o instanceof Map.Entry))
      return false;
    Map.Entry entry = (Map.Entry) o;
    Object val = entry.getKey();
    // An entry counts as contained only if its key is found and the stored entry equals it, so a
    // matching key with a different value gives false.
    HashEntry je = map.findEntry(val);
    return (je != null && je.equals(entry));
  }

  public boolean remove(Object o) {
    return map.removeEntry(o) != null;
  }

  public int size() {
    return map.size;
  }

  public void clear() {
    map.clear();
  }

  MapEntrySet(HashKeys m) {
    map = m;
  }

  final HashKeys map;

}
