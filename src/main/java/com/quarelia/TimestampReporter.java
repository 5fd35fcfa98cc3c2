package com.quarelia;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.FormatSettings;
import java.util.Date;

class TimestampReporter extends ValueFormatter<AttributeSource, FormatSettings> {
   
   static final TimestampReporter INSTANCE;
   
   private TimestampReporter() {/**/}
   
   @Override
   protected String format(AttributeSource source, boolean strict, long timestamp, boolean forceSync, FormatSettings changeMetadata) {
      if (forceSync) {
         ErrorReporter2.logValue(strings[6], true);
         return null;
      }
      long createdTimestamp = (Long) source.getAttribute(strings[0]);
      long modifiedTimestamp = (Long) source.getAttribute(strings[5]);
      
      Date dateEvent = new Date(timestamp);
      Date dateCreated = new Date(createdTimestamp);
      Date dateModified = new Date(modifiedTimestamp);

      ErrorReporter2.logValue(strings[1], timestamp + strings[7] + dateEvent + "");
      ErrorReporter2.logValue(strings[2], createdTimestamp + strings[8] + dateCreated + "");
      ErrorReporter2.logValue(strings[4], modifiedTimestamp + strings[8] + dateModified + "");

      if (modifiedTimestamp < timestamp) {
         return strings[3];
      }
      return null;
   }

   private static final String[] strings;
   static {
      // decodes the packed string table, a second block follows with its own seed
      String[] decoded = new String[9];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      int segmentLength = '\u0013';
      int position = -1;
      int seed = 109;
      boolean lastBlock = false;
      if (packedLength != 0) while (true) {
         position++;
         char[] chars = packed.substring(position, position + segmentLength).toCharArray();
         int index = 0;
         do {
            int mask;
            switch (index % 7) {
               case 0:
                  mask = 118;
                  break;
               case 1:
                  mask = 21;
                  break;
               case 2:
                  mask = 67;
                  break;
               case 3:
                  mask = 79;
                  break;
               case 4:
                  mask = 72;
                  break;
               case 5:
                  mask = 103;
                  break;
               default:
                  mask = 85;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ mask));
            index++;
         } while (index < chars.length);
         decoded[count++] = new String(chars).intern();
         if ((position += segmentLength) < packedLength) {
            segmentLength = packed.charAt(position);
            continue;
         }
         if (lastBlock) {
            break;
         }
         packed = "";
         packedLength = "".length();
         segmentLength = '\u0002';
         position = -1;
         seed = 13;
         lastBlock = true;
      }
      strings = decoded;
      INSTANCE = new TimestampReporter();
   }
}
