/*
 * Builds the locale-specific symbols and number and size/time formatters once from format
 * settings, so callers can reuse them instead of creating them per value.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.FormatSymbols;
import com.quarelia.ValueParser;
import com.quarelia.util.SizeAndTimeFormatter;

import java.text.DecimalFormat;

public class NumberFormatters {
  final FormatSymbols helper;
  final SizeAndTimeFormatter formatHelper;
  final DecimalFormat integerFormat;
  final DecimalFormat decimalFormat;

  /**
   * All the formatters follow the locale in the given settings.
   */
  public NumberFormatters(FormatSettings options) {
    this.helper = new FormatSymbols();
    this.formatHelper = SizeAndTimeFormatter.forLocale(options.locale);
    this.integerFormat = ValueParser.getDecimalFormat(options.locale);
    this.decimalFormat = ValueParser.getNumberFormat(options.locale);
  }
}
