/*
 * An exact string-equality function: compareStrings defers to TextUtil.isEqual. The symbol, label
 * and description key are taken from a constant table that the static block unpacks at class load.
 * ExpressionEvaluator builds on this class.
 */
package com.quarelia;

public class StringResourceBase extends AbstractStringEqualityFunction
{
   @Override
   protected String getSymbol()
   {
      return constants[0];
   }

   @Override
   public String getLabel()
   {
      return constants[1];
   }

   @Override
   public String getDescription(final boolean detailed)
   {
      // Slot 2 holds a message key that Messages resolves; the detailed flag is not used.
      return com.quarelia.util.Messages.get(constants[2]);
   }

   @Override
   protected boolean compareStrings(final String left, final String right)
   {
      return com.quarelia.util.TextUtil.isEqual(left, right);
   }

   private static final String[] constants;

   static
   {
      // Decodes the packed constant table.
      final String[] decoded = new String[3];
      int count = 0;
      final String packed = "";
      final int packedLength = packed.length();
      // The first chunk is 21 characters long. Each later length is read from the character right
      // after the previous chunk.
      int chunkLength = 21;
      int offset = -1;
      if (packed.length() != 0) while (true)
      {
         // Starting offset at -1 makes the first chunk begin at 0; afterwards this step skips each
         // length character.
         offset++;
         final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
         int pos = 0;
         do
         {
            final int key;
            switch (pos % 7)
            {
               case 0:
                  key = 122;
                  break;
               case 1:
                  key = 60;
                  break;
               case 2:
                  key = 92;
                  break;
               case 3:
                  key = 40;
                  break;
               case 4:
                  key = 41;
                  break;
               case 5:
                  key = 21;
                  break;
               default:
                  key = 78;
                  break;
            }
            // Each character is XORed with a mask chosen by its position within the chunk, modulo
            // 7.
            chars[pos] = (char) (chars[pos] ^ (92 ^ key));
            pos++;
         }
         while (pos < chars.length);
         // Unpacked chunks fill the table in order: symbol at slot 0, label at 1, description key
         // at 2.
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
