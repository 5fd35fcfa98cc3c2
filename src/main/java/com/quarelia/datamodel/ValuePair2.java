/*
 * Holds a field's metadata and its value in final, package-visible fields.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

public class ValuePair2 {
   final FieldMeta key;
   final Object value;

   public ValuePair2(FieldMeta key, Object value) {
      this.key = key;
      this.value = value;
   }
}
