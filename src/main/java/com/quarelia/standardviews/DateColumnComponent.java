package com.quarelia.standardviews;

import com.quarelia.IValidatedTextField;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ThreadLocalFormat;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

/**
 * The editor of a date column's value in an {@link AbstractColumnValueDialog}: the date typed in the short date and
 * time format of the current locale, or null when it is blank.
 */
class DateColumnComponent extends IValidatedTextField<Date> implements ThrowingSupplier {
   private static final ThreadLocalFormat<DateFormat> DATE_FORMAT = new ThreadLocalFormat<DateFormat>() {
      @Override
      protected DateFormat create() {
         return (DateFormat) DateFormatCache.forKey(FormatSettings.current()).getShortDateTimeFormat().clone();
      }
   };

   final AbstractColumnValueDialog owner;

   public DateColumnComponent(AbstractColumnValueDialog owner, FormatSettings settings) {
      super(DATE_FORMAT, (String)null);
      this.owner = owner;
      this.setColumns(20);
      this.setIgnoreChanges(true);
   }

   public void setDate(Date date) {
      this.setValue(date);
   }

   @Override
   public Object call() throws Exception {
      if (this.getText().trim().length() == 0) {
         return null;
      }
      if (this.isValueValid()) {
         return this.getValue();
      }
      throw new ParseException((String)null, 0);
   }
}
