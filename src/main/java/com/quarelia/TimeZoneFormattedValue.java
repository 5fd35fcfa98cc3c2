/*
 * FormattedValue whose format is a date format built by DateFormatSpec from the text, the settings
 * and the required flag, with the settings switched to timeZone when one is set.
 */
package com.quarelia;

import java.text.Format;
import java.util.TimeZone;

import com.quarelia.util.DateFormatSpec;
import com.quarelia.util.FormatSettings;

public class TimeZoneFormattedValue extends FormattedValue {

  public TimeZone timeZone;

  public TimeZoneFormattedValue() { }

  public TimeZoneFormattedValue(String text, boolean required, FormatSettings settings) {
    super(text, required, settings);
  }

  @Override
  protected Format createFormat() {
    FormatSettings opts = this.settings;
    // A null timeZone keeps the settings' own zone. The field is read on each call, so setting it
    // later affects the next format.
    if (this.timeZone != null) {
      opts = opts.withTimeZone(this.timeZone);
    }
    return new DateFormatSpec(this.text, opts, -1, this.required).getFormat();
  }

}
