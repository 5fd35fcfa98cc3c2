/*
 * A string-equality function that ignores letter case. Its symbol, label and description key come
 * from a constant table that the static block unpacks when the class loads.
 */
package com.quarelia;

public class AlternateStringResource extends AbstractStringEqualityFunction
{
   public AlternateStringResource()
   {
   }

   @Override
   protected String getSymbol()
   {
      return constants[2];
   }

   @Override
   public String getLabel()
   {
      return constants[1];
   }

   @Override
   public String getDescription(final boolean detailed)
   {
      // Slot 0 of the table holds a message key, not shown text; Messages resolves it, and the
      // detailed flag plays no part.
      return com.quarelia.util.Messages.get(constants[0]);
   }

   @Override
   protected boolean compareStrings(final String left, final String right)
   {
      return com.quarelia.util.TextUtil.equalsIgnoreCase(left, right);
   }

   private static final String[] constants;

   static
   {
      // Decodes the packed constant table.
      final String[] decoded = new String[3];
      int count = 0;
      final String packed = "";
      final int packedLength = packed.length();
      // Only the first chunk's length is fixed here. Each later chunk's length is read from the
      // character that follows the previous chunk.
      int chunkLength = 76;
      int offset = -1;
      if (packedLength > 0) while (true)
      {
         // offset starts at -1, so the first chunk begins at 0; on later passes this step skips
         // the length character that offset was left on.
         offset++;
         final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
         int pos = 0;
         do
         {
            final int key;
            switch (pos % 7)
            {
               case 0:
                  key = 43;
                  break;
               case 1:
                  key = 66;
                  break;
               case 2:
                  key = 68;
                  break;
               case 3:
                  key = 68;
                  break;
               case 4:
                  key = 12;
                  break;
               case 5:
                  key = 127;
                  break;
               default:
                  key = 68;
                  break;
            }
            // Each character is XORed with a mask picked by its position within the chunk, modulo
            // 7.
            chars[pos] = (char) (chars[pos] ^ (39 ^ key));
            pos++;
         }
         while (pos < chars.length);
         // Chunks fill the table in order, so the symbol, label and description key sit at slots
         // 2, 1 and 0.
         decoded[count++] = new String(chars).intern();
         if ((offset += chunkLength) < packedLength)
         {
            chunkLength = packed.charAt(offset);
            continue;
         }
         break;
      }
      constants = decoded;
   }
}
