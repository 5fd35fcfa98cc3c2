package com.quarelia.datamodel;

public class IndexedLabel {

   public final int index;
   public final String label;
   private static final String[] STRINGS;

   // Decodes the text used by toString.
   static {
      String[] decoded = new String[3];
      int i = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0002';
      int offset = -1;
      if (packed.length() == 0) STRINGS = decoded; else outer: while (true) {
         offset++;
         char[] chunkChars = packed.substring(offset, offset + chunkLength).toCharArray();
         int charCount = chunkChars.length;
         int position = 0;
         int limit = charCount;
         char[] buffer = chunkChars;
         int seed = 68;
         int stage;
         if (charCount <= 1) {
            stage = 0;
         } else {
            stage = 1;
         }
         while (true) {
            if (stage == 0) {
               int seedCopy = seed;
               char[] target = buffer;
               int targetIndex = position;
               while (true) {
                  char[] targetChars = target;
                  int charIndex = targetIndex;
                  int seedValue = seedCopy;
                  char ch = target[targetIndex];
                  int mask;
                  switch (position % 7) {
                     case 0:
                        mask = 124;
                        break;
                     case 1:
                        mask = 117;
                        break;
                     case 2:
                        mask = 3;
                        break;
                     case 3:
                        mask = 96;
                        break;
                     case 4:
                        mask = 76;
                        break;
                     case 5:
                        mask = 2;
                        break;
                     default:
                        mask = 36;
                        break;
                  }
                  targetChars[charIndex] = (char) (ch ^ (seedValue ^ mask));
                  position++;
                  if (seed != 0) {
                     break;
                  }
                  seedCopy = seed;
                  target = buffer;
                  targetIndex = seed;
               }
               stage = 1;
               continue;
            }
            int limitCopy = limit;
            char[] bufferAlias = buffer;
            int seedAlias = seed;
            limit = limitCopy;
            if (limitCopy <= position) {
               String text = new String(buffer).intern();
               int limitAlias = limit;
               decoded[i++] = text;
               if ((offset += chunkLength) < packedLength) {
                  chunkLength = packed.charAt(offset);
                  break;
               }
               STRINGS = decoded;
               break outer;
            }
            stage = 0;
         }
      }
   }

   public IndexedLabel(int index, String label) {
      this.index = index;
      this.label = label;
   }

   @Override
   public String toString() {
      return STRINGS[1] + index + STRINGS[2] + label + STRINGS[0];
   }
}
