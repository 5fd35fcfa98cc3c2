/*
 * Reads a decimal typed into a column value dialog, parsed with the default locale's decimal
 * format. A call gives null for blank text, the parsed value where the text is valid, and
 * otherwise throws a ParseException.
 */
package com.quarelia.standardviews;

import com.quarelia.IValidatedTextField;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.LocaleNumberFormats;

import java.text.ParseException;

class DoubleColumnComponent extends IValidatedTextField implements ThrowingSupplier {
   final AbstractColumnValueDialog owner;

   public DoubleColumnComponent(AbstractColumnValueDialog owner, FormatSettings settings) {
      super(LocaleNumberFormats.getDefault().decimal, (String)null);
      this.owner = owner;
      this.setColumns(20);
      this.setIgnoreChanges(true);
   }

   @Override
   public Object call() throws Exception {
      try {
         // Text of only whitespace counts as no value, so the caller gets null rather than an
         // error.
         if (this.getText().trim().length() == 0) {
            return null;
         }
      } catch (Exception e) {
         throw unwrap(e);
      }

      try {
         if (this.isValueValid()) {
            return this.getValue();
         } else {
            // Invalid text fails with a ParseException at offset 0 that carries no message.
            throw new ParseException((String)null, 0);
         }
      } catch (Exception e) {
         throw unwrap(e);
      }
   }

   // returns the exception unchanged so it can be rethrown
   private static Exception unwrap(Exception e) {
      return e;
   }
}
