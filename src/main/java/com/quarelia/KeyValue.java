/*
 * Holds a key and value in final fields, tied to a ChangeEvent2 through the base constructor.
 */
package com.quarelia;

public class KeyValue extends BlockVisitor {
   public final String key;
   public final String value;

   public KeyValue(ChangeEvent2 event, String key, String value) {
      super(event);
      this.key = key;
      this.value = value;
   }
}
