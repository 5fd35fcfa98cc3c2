/*
 * Drag tool for an alerts panel view that writes a value taken from one dragged element into the
 * single row bound to the other. applyDrag picks the target from the current edit state and
 * resolves its binding against the view's data table. It edits the cell only when exactly one row
 * matches. The descriptor and the label passed to the superclass come from a string table decoded
 * once in the static block.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.AbstractViewDragTool;
import com.quarelia.standardviews.common.NamedValue2;
import com.quarelia.standardviews.common.PointElement;
import com.quarelia.util.Messages;

public class ViewSwapper extends AbstractViewDragTool {
   public static final NamedValue2 descriptor;
   private AlertsPanelView view3;
   private static final String[] strings;

   public ViewSwapper(AlertsPanelView view) {
      super(view, descriptor, strings[0]);
      this.view3 = view;
   }

   /**
    * When the mode combo matches and stored text exists, the first element is the target and the
    * second the source; in every other case the roles are reversed.
    */
   @Override
   protected void applyDrag(PointElement first, PointElement second) {
      String storedText = CellEditHelper.getStoredText();
      boolean modeMatches = CellEditHelper.matchesModeCombo(this.view3);
      PointElement target = null;
      PointElement source = null;
      if (modeMatches) {
         target = first;
         source = second;
         if (storedText == null) {
            target = second;
            source = first;
         }
      } else {
         target = second;
         source = first;
      }

      // Zero or several matching rows, or a null source value, leave the data unchanged.
      int[] indexes = target.binding.resolveRows(this.view3.getModel().asDataTable());
      if (indexes.length == 1) {
         Object value = CellEditHelper.getTargetValue(this.view3, source);
         if (value != null) {
            CellEditHelper.editCellValue(this.view3, this.view3, indexes[0], value);
         }
      }

   }

   // Decodes the packed string table; each chunk is preceded by its length.
   static {
      String[] decoded = new String[3];
      int index = 0;
      String packed = "";
      int packedLength = packed.length();
      char chunkLength = '\u0017';
      int offset = -1;
      if (packed.length() != 0) while (true) {
         offset++;
         char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
         int pos = 0;
         do {
            int mask;
            switch (pos % 7) {
            case 0:
               mask = 89;
               break;
            case 1:
               mask = 66;
               break;
            case 2:
               mask = 24;
               break;
            case 3:
               mask = 102;
               break;
            case 4:
               mask = 70;
               break;
            case 5:
               mask = 86;
               break;
            default:
               mask = 14;
               break;
            }
            chars[pos] = (char) (chars[pos] ^ (19 ^ mask));
            pos++;
         } while (pos < chars.length);
         decoded[index++] = new String(chars).intern();
         if ((offset += chunkLength) >= packedLength) {
            break;
         }
         chunkLength = packed.charAt(offset);
      }
      strings = decoded;
      // Built last because it reads entries of the decoded table.
      descriptor = new NamedValue2(strings[2], Messages.translate(strings[1]));
   }
}
