/*
 * Validates single-choice custom options. A definition must list choices whose values and titles
 * are non-null and unique ignoring case, and each entered value must match one choice value
 * exactly. A static initializer fills the seven-entry message table once at class load, before the
 * shared INSTANCE is created. The validation methods pick their error texts from that table by
 * index.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanSupport;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtil;
import com.quarelia.util.ValidationException;

import java.util.Set;
import java.util.TreeSet;

public class ChoiceValidator extends FieldKind<ChoiceCustomOptionMeta> {
   private static final String[] MESSAGES;
   public static final FieldKind<ChoiceCustomOptionMeta> INSTANCE;

   static {
      String[] decoded = new String[7];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      int chunkLength = 34;
      int offset = -1;
      int seed = 69;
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
                  mask = 124;
                  break;
               case 1:
                  mask = 15;
                  break;
               case 2:
                  mask = 74;
                  break;
               case 3:
                  mask = 74;
                  break;
               case 4:
                  mask = 80;
                  break;
               case 5:
                  mask = 85;
                  break;
               default:
                  mask = 76;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ mask));
            index++;
         } while (index < chars.length);
         decoded[count++] = new String(chars).intern();
         offset += chunkLength;
         if (offset < packedLength) {
            // The character right after a chunk holds the length of the next chunk, and the
            // offset++ at the top of the loop then steps past it.
            chunkLength = packed.charAt(offset);
            continue;
         }
         // When one block runs out, the loop switches to the second block with its own first-chunk
         // length and seed, and it stops after that block ends.
         if (secondBlock) {
            break;
         }
         packed = "";
         packedLength = packed.length();
         chunkLength = 79;
         offset = -1;
         seed = 100;
         secondBlock = true;
      }
      MESSAGES = decoded;
      INSTANCE = new ChoiceValidator();
   }

   @Override
   public Object getDefaultValue(ChoiceCustomOptionMeta schema) {
      return "";
   }

   /**
    * An empty value passes unless the option is mandatory, and a non-empty value is compared with
    * equals, so case matters: with choices "A" and "b", the value "a" is rejected.
    */
   @Override
   public void validate(ChoiceCustomOptionMeta schema, Object value) throws ValidationException {
      if(schema.mandatory && TextUtil.isEmpty((String)value)) {
         throw missingValueError(schema);
      } else if(!TextUtil.isEmpty((String)value) && !schema.choices.stream().anyMatch((choice) -> {
         return choice.value.equals(value);
      })) {
         throw new ValidationException(Messages.format(MESSAGES[2], new Object[]{value + ""}));
      }
   }

   @Override
   protected void validateDefinition(ChoiceCustomOptionMeta schema) throws ValidationException {
      BeanSupport[] flags = FirstModeListener.getOptions();
      if(schema.choices.isEmpty()) {
         if(schema.name == null) {
            throw new ValidationException(Messages.get(MESSAGES[0]));
         }
         throw new ValidationException(Messages.format(MESSAGES[4], new Object[]{schema.name}));
      }

      // Both sets compare case-insensitively, so the values "Red" and "red" count as duplicates
      // here, even though validate matches values case-sensitively.
      Set titles = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
      Set values = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
      // Checks run in the order null value, null title, duplicate value, duplicate title, so the
      // first failing check on the earliest choice is the one reported.
      for(ChoiceMeta choice : schema.choices) {
         if(choice.value == null) {
            throw new ValidationException(Messages.get(MESSAGES[1]));
         }
         if(choice.title == null) {
            throw new ValidationException(Messages.get(MESSAGES[6]));
         }
         if(!values.add(choice.value)) {
            throw new ValidationException(Messages.format(MESSAGES[3], choice.value, schema.name));
         }
         if(!titles.add(choice.title)) {
            throw new ValidationException(Messages.format(MESSAGES[5], choice.title, schema.name));
         }
         if(flags != null) {
            break;
         }
      }
   }

   @Override
   public ValueType getType(ChoiceCustomOptionMeta schema) {
      return ValueType.TEXT;
   }
}
