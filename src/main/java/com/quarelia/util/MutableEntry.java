/*
 * A map entry whose value can be replaced. Its equality and hash follow the Map.Entry rules, so it
 * equals any other entry with the same key and value.
 */
package com.quarelia.util;

import java.util.Map;

class MutableEntry<K, V> implements Map.Entry<K, V> {
   K key;
   V value;

   public MutableEntry(K key, V value) {
      this.key = key;
      this.value = value;
   }

   /**
    * Copies the key and value at construction, so later setValue calls on the source entry are not
    * seen here.
    */
   public MutableEntry(Map.Entry<K, V> e) {
      this.key = e.getKey();
      this.value = e.getValue();
   }

   @Override
   public K getKey() {
      return this.key;
   }

   @Override
   public V getValue() {
      return this.value;
   }

   @Override
   public V setValue(V value) {
      V oldValue = this.value;
      this.value = value;
      return oldValue;
   }

   @Override
   public boolean equals(Object other) {
      if (!(other instanceof Map.Entry)) {
         return false;
      } else {
         Map.Entry entry = (Map.Entry)other;
         return equalsNullSafe(this.key, entry.getKey()) && equalsNullSafe(this.value, entry.getValue());
      }
   }

   @Override
   public int hashCode() {
      // Hashes as key hash XOR value hash, with null counting as 0; for example, hashes 6 and 3
      // give 5.
      return (this.key == null ? 0 : this.key.hashCode()) ^ (this.value == null ? 0 : this.value.hashCode());
   }

   @Override
   public String toString() {
      return this.key + "=" + this.value;
   }

   private static boolean equalsNullSafe(Object o1, Object o2) {
      return o1 == null ? o2 == null : o1.equals(o2);
   }
}
