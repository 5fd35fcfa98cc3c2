/*
 * Task that estimates, for each text-typed field of a table, the memory taken by that field's
 * distinct strings, and prints one line per field to standard error. It also adds every non-null
 * string it reads to the caller's shared collected set, so that set gathers values from all text
 * fields together.
 */
package com.quarelia.pub;

import com.quarelia.DataTable2;
import com.quarelia.util.BaseTask3;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.TypeTokens;

import java.util.HashSet;

class LogStatsTask extends BaseTask3 {

   LogStatsTask (final EstimateDialog owner, final DataTable2 context, final HashSet collected) {
      this.owner = owner;
      this.context = context;
      this.collected = collected;
   }

   @Override
   public void run () {
      final int[] token = EstimateDialog.getToken();

      int row = 0;

      // The outer loop runs over field indexes and the inner loop runs over row indexes.
      while (row < this.context.getFieldCount()) {
         if (this.context.getFieldType(row) == TypeTokens.TEXT) {
            // Created fresh for each field, so a string repeated in two fields is counted once in
            // each field's estimate.
            final HashSet columns = new HashSet();

            // estimated memory footprint of the distinct strings in this column
            int size = 0;

            // A fixed 4 bytes is charged for every row, null cells included.
            size += this.context.getRowCount() * 4;

            for (int column = 0; column < this.context.getRowCount(); column++) {
               final String text = this.context.getText(row, column, true);

               if (text != null) {
                  this.collected.add(text);

                  // Only the first occurrence of a string in this field adds to the size. For
                  // example, a 10-character string adds 8 * ((20 + 45) / 8) = 8 * 8 = 64 bytes,
                  // since the division rounds down.
                  if (columns.add(text)) {
                     size += 8 * ((2 * text.length() + 45) / 8);
                  }
               }

               if (token == null) {
                  break;
               }
            }

            // Prints the field name, then the separator, then the byte estimate formatted by the
            // shared SizeAndTimeFormatter.
            System.err.println(this.context.getFieldName(row) + LogStatsTask.separator + SizeAndTimeFormatter.getInstance().formatBytes(size));
         }

         if (token == null) {
            break;
         }

         ++row;
      }
   }

   final EstimateDialog owner;
   final DataTable2 context;
   final HashSet collected;

   /**
    * Printed between each field name and its formatted size.
    */
   private static final String separator;

   static {
      final char[] chars = "".toCharArray();
      int index = 0;
      if (chars.length > 0) do {
         final int key;
         switch (index % 7) {
            case 0:
               key = 42;
               break;
            case 1:
               key = 94;
               break;
            case 2:
               key = 86;
               break;
            case 3:
               key = 55;
               break;
            case 4:
               key = 58;
               break;
            case 5:
               key = 53;
               break;
            default:
               key = 55;
               break;
         }
         chars[index] = (char) (chars[index] ^ (35 ^ key));
         index++;
      } while (index < chars.length);
      separator = new String(chars).intern();
   }
}
