/*
 * Presents an ObjectMap's values as a live Collection. Iteration goes through a NodeIterator over
 * the map, size and contains ask the map, and clear empties the map itself.
 */
package com.quarelia.util;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

class MapValuesView extends AbstractCollection {

  final ObjectMap map;

  MapValuesView(final ObjectMap map) {
    super();
    this.map = map;
  }

  @Override
  public Iterator iterator() {
    return new NodeIterator(this.map);
  }

  @Override
  public int size() {
    return this.map.size();
  }

  @Override
  public boolean contains(final Object o) {
    return this.map.containsValue(o);
  }

  @Override
  public void clear() {
    this.map.clear();
  }

  @Override
  public Object[] toArray() {
    final boolean orig = ArrayUtils2.isFlagClear();
    boolean flagclear = orig;

    final Collection v = new ArrayList(size());
    final Iterator it = iterator();
    while (it.hasNext()) {
      v.add(it.next());
      // Values are copied only while ArrayUtils2.isFlagClear() returned true at entry; otherwise
      // the copy stops after the first value.
      if (!flagclear) break;
    }
    return v.toArray();
  }

  @Override
  public Object[] toArray(final Object[] a) {
    final boolean orig = ArrayUtils2.isFlagClear();
    boolean flagclear = orig;

    final Collection v = new ArrayList(size());
    final Iterator e = iterator();
    while (e.hasNext()) {
      v.add(e.next());
      if (!flagclear) break;
    }
    // ArrayList.toArray(a) fills a when it is large enough, and otherwise returns a new array of
    // a's runtime type.
    return v.toArray(a);
  }

}
