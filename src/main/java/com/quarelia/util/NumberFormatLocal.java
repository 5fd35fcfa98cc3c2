/*
 * Supplies NumberFormat objects to ThreadLocalFormat, each taken from the context that the wrapped
 * LocaleNumberFormats creates on every create() call.
 */
package com.quarelia.util;

import java.text.NumberFormat;

class NumberFormatLocal extends ThreadLocalFormat<NumberFormat> {

  final LocaleNumberFormats source;

  NumberFormatLocal(LocaleNumberFormats formats) {
    source = formats;
  }

  @Override
  protected NumberFormat create() {
    return source.createContext().getNumberFormat();
  }
}
