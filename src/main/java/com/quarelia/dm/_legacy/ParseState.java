/*
 * Holds a name, the values map exactly as passed in (so all holders of that map share its updates)
 * and a new empty buffer of its own.
 */
package com.quarelia.dm._legacy;

import java.util.HashMap;

class ParseState {
   final String name;
   final HashMap<String, String> values;
   final StringBuilder buffer;

   ParseState(String name, HashMap<String, String> values) {
      this.buffer = new StringBuilder();
      this.name = name;
      this.values = values;
   }
}
