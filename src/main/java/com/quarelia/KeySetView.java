/*
 * Set view of a KeyMap's keys: size and contains go straight to the map, iteration is handled by a
 * ThreadCheck built on this view.
 */
package com.quarelia;

import java.util.AbstractSet;
import java.util.Iterator;

class KeySetView extends AbstractSet<Object> {
   final KeyMap map;

   KeySetView(KeyMap map) {
      this.map = map;
   }

   @Override
   public Iterator<Object> iterator() {
      return new ThreadCheck(this);
   }

   @Override
   public int size() {
      return this.map.size();
   }

   @Override
   public boolean contains(Object o) {
      return this.map.containsKey(o);
   }
}
