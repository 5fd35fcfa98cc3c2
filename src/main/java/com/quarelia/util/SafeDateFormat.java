/*
 * Extends SimpleDateFormat so that parsing and formatting call owner.checkThread() first. The
 * constructor applies the locale, time zone and further format settings from the FormatSettings
 * key.
 */
package com.quarelia.util;

import com.quarelia.SeeAlso;

import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

class SafeDateFormat extends SimpleDateFormat {
  private final DateFormatCache owner;

  @SeeAlso({
    "java.text.SimpleDateFormat(java.lang.String, java.util.Locale)",
    "java.text.DateFormat.setTimeZone(java.util.TimeZone)",
  })
  SafeDateFormat(final DateFormatCache owner, final String pattern, final FormatSettings key) {
    super(pattern, key.locale);
    this.owner = owner;
    setTimeZone(key.timeZone);
    key.format.applyTo(this);
  }

  @Override
  public Date parse(final String text, final ParsePosition pos) {
    // DateFormat's shorter parse(String) and format(Date) overloads go through these two methods,
    // so they are checked as well.
    owner.checkThread();
    return super.parse(text, pos);
  }

  @Override
  public StringBuffer format(final Date date, final StringBuffer toAppendTo, final FieldPosition fieldPosition) {
    owner.checkThread();
    return super.format(date, toAppendTo, fieldPosition);
  }
}
