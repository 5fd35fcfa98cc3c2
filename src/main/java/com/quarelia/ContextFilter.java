/*
 * Field filter for BeanExporter that rejects a field when BeanUtils3.getField reports a match for
 * it against ConnectionSettings and a string built once at class load.
 */
package com.quarelia;

import java.lang.reflect.Field;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldFilter;

class ContextFilter extends FieldFilter {
   final BeanExporter owner;
   private static final String annotationKey;

   ContextFilter(BeanExporter exporter) {
      this.owner = exporter;
   }

   @Override
   public boolean accepts(Field field) {
      // Accepts exactly the fields for which the lookup returns false.
      return !BeanUtils3.getField(field, ConnectionSettings.class, annotationKey);
   }

   static {
      // Builds annotationKey by XORing each char with 96 combined with a mask that cycles every
      // seven positions.
      char[] chars = "".toCharArray();
      int index = 0;

      if (chars.length > 0) do {
         int mask;
         switch(index % 7) {
         case 0:
            mask = 97;
            break;
         case 1:
            mask = 64;
            break;
         case 2:
            mask = 26;
            break;
         case 3:
            mask = 100;
            break;
         case 4:
            mask = 64;
            break;
         case 5:
            mask = 109;
            break;
         default:
            mask = 67;
         }

         chars[index] = (char)(chars[index] ^ (96 ^ mask));
         ++index;
      } while(index < chars.length);

      annotationKey = new String(chars).intern();
   }
}
