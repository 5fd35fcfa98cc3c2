/*
 * Validates decimal custom options against an optional inclusive minimum and maximum. A static
 * initializer fills a five-entry message table at class load and then creates INSTANCE, and the
 * private constructor keeps INSTANCE the only object. validate checks presence, type, finiteness
 * and range, in that order. validateDefinition checks that the maximum, when both bounds are set,
 * exceeds the minimum.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ValidationException;

public class NumericValidator extends FieldKind<DecimalCustomOptionMeta> {
   private static final String[] MESSAGES;
   public static final FieldKind<DecimalCustomOptionMeta> INSTANCE;

   static {
      String[] decoded = new String[5];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      int chunkLength = 26;
      int offset = -1;
      int seed = 50;
      boolean secondBlock = false;
      // Messages are stored XOR-encoded in two blocks of length-prefixed chunks
      if (packed.length() > 0) while (true) {
         offset++;
         char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
         int index = 0;
         do {
            int mask;
            switch (index % 7) {
               case 0:
                  mask = 5;
                  break;
               case 1:
                  mask = 59;
                  break;
               case 2:
                  mask = 127;
                  break;
               case 3:
                  mask = 27;
                  break;
               case 4:
                  mask = 94;
                  break;
               case 5:
                  mask = 41;
                  break;
               default:
                  mask = 47;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ mask));
            index++;
         } while (index < chars.length);
         decoded[count++] = new String(chars).intern();
         offset += chunkLength;
         // As in the first block, the character after each chunk gives the length of the next
         // chunk.
         if (offset < packedLength) {
            chunkLength = packed.charAt(offset);
            continue;
         }
         if (secondBlock) {
            break;
         }
         packed = "";
         packedLength = packed.length();
         chunkLength = 29;
         offset = -1;
         seed = 73;
         secondBlock = true;
      }
      MESSAGES = decoded;
      INSTANCE = new NumericValidator();
   }

   private NumericValidator() {
   }

   /**
    * The default is a boxed Double zero, matching the DOUBLE type that getType reports.
    */
   @Override
   public Object getDefaultValue(DecimalCustomOptionMeta schema) {
      return Double.valueOf(0.0D);
   }

   @Override
   public void validate(DecimalCustomOptionMeta schema, Object value) throws ValidationException {
      // null is accepted unless the option is mandatory, and any non-null value must be a Number,
      // whatever its boxed type, because it is compared through doubleValue.
      if(schema.mandatory && value == null) {
         throw missingValueError(schema);
      } else if(value != null) {
         if(!(value instanceof Number)) {
            throw new ValidationException(fieldLabel(schema) + MESSAGES[2] + describeValue(value) + MESSAGES[4]);
         } else {
            double numValue = ((Number)value).doubleValue();
            if(Double.isInfinite(numValue)) {
               throw new ValidationException(MESSAGES[1]);
            } else if(schema.numMin != null && numValue < schema.numMin) {
               throw new ValidationException(MESSAGES[0] + schema.numMin);
            } else if(schema.numMax != null && numValue > schema.numMax) {
               throw new ValidationException(MESSAGES[3] + schema.numMax);
            }
         }
      }
   }

   @Override
   protected void validateDefinition(DecimalCustomOptionMeta schema) throws ValidationException {
      // Equal bounds are rejected too: numMin 5 with numMax 5 fails, while a definition with a
      // single bound or with none is always accepted.
      if(schema.numMin != null && schema.numMax != null && schema.numMax <= schema.numMin) {
         throw new ValidationException(invalidRangeMessage(schema.name));
      }
   }

   @Override
   public ValueType getType(DecimalCustomOptionMeta schema) {
      return ValueType.DOUBLE;
   }
}
