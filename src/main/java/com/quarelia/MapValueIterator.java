package com.quarelia;

import java.util.Iterator;
import java.util.Map;

/**
 * Walks the entries of source's backingMap and yields only their values. remove delegates to the
 * entry iterator, so it deletes the current mapping from the backing map.
 */
class MapValueIterator implements Iterator {
   private Iterator iterator;
   final MapValueCollection source;

   MapValueIterator(MapValueCollection source) {
      this.source = source;
      this.iterator = source.backingMap.entrySet().iterator();
   }

   @Override
   public boolean hasNext() {
      return this.iterator.hasNext();
   }

   @Override
   public Object next() {
      return ((Map.Entry)this.iterator.next()).getValue();
   }

   @Override
   public void remove() {
      this.iterator.remove();
   }
}
