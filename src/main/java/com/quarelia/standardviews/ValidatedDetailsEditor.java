/*
 * Writes the text committed in this inline validated field back into the owner's details table.
 * The text is parsed with this editor's format and stored in column index, on the row the owner's
 * row selector stands on. Text that fails to parse stores null instead, and a WrappedException
 * from the write is swallowed.
 */
package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.InlineEditableValidatedTextField;
import com.quarelia.TextStyleBinding;
import com.quarelia.ParameterSpec;
import com.quarelia.util.ThreadLocalFormat;
import com.quarelia.util.WrappedException;

import java.awt.Component;
import java.text.ParseException;

class ValidatedDetailsEditor extends InlineEditableValidatedTextField {
   /**
    * The column of the owner's dataset that this editor writes to.
    */
   final int index;
   /**
    * Parses the committed text into the stored value; it is separate from the display format
    * passed to the superclass.
    */
   final ThreadLocalFormat format;
   final ItemDetailsView owner;

   ValidatedDetailsEditor(ItemDetailsView owner, String label, TextStyleBinding style, ParameterSpec spec, ThreadLocalFormat displayFormat, String text, int index, ThreadLocalFormat format) {
      super(label, style, spec, displayFormat, text);
      this.owner = owner;
      this.index = index;
      this.format = format;
   }

   @Override
   public void openDocument(String text, boolean committed) {
      try {
         if (this.owner.dataset != null) {
            try {
               DataTable2 dataset = this.owner.dataset;
               // The row is read at commit time, so the value lands on whichever row is selected
               // when the edit is committed.
               int row = this.owner.rowSelector.getStep();
               Object value;
               if (text == null) {
                  value = null;
               } else {
                  value = this.format.get().parseObject(text);
               }

               dataset.setValueAt(this.index, row, value, (DataTable2)null, (Component)this);
            } catch (WrappedException e) {
               return;
            }
         }

         return;
      } catch (ParseException e) {
         // text that cannot be parsed clears the value below
      } catch (WrappedException e) {
         throw unwrap(e);
      }

      // Reached only after a ParseException, which can arise only once the dataset was found
      // non-null; unparsable text therefore clears the cell.
      this.owner.dataset.setValueAt(this.index, this.owner.rowSelector.getStep(), (Object)null, (DataTable2)null, (Component)this);
   }

   // returns the exception unchanged so it can be rethrown
   private static WrappedException unwrap(WrappedException e) {
      return e;
   }
}
