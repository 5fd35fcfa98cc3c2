/*
 * Collects name/value pairs in insertion order through add, alongside a name set and two counters
 * that add leaves untouched.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.HashSet;

final class EntryCollector {
   final ArrayList<KeyValuePair> entries = new ArrayList();
   final HashSet<String> names = new HashSet();
   int count = 0;
   int index = 0;

   void add(String name, String value) {
      // Duplicate names are kept, because the names set is not consulted here.
      this.entries.add(new KeyValuePair(name, value));
   }
}
