/*
 * Rewrites a number held in a StringBuilder into a shorter, scaled form chosen by a digits
 * setting. filter parses the text with the shared Format, multiplies the value by 1e3, 1e6 or 1e9
 * when the text ends with a matching suffix, and then chooses a route by magnitude: the plain
 * Format for setting 0 or value 0, formatScaled for magnitudes of a thousand or more, formatUnits
 * from one upward and formatFraction below one. The three NumberFormat clones differ only in their
 * digit limits and serve those helpers.
 */
package com.quarelia.standardviews;

import com.quarelia.SeeAlso;
import com.quarelia.util.FormatUtil;
import com.quarelia.util.Messages;

import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;

public class ScaledNumberFormatter extends FormatterBase {

  private NumberFormat wholeFormat;
  private NumberFormat oneDecimalFormat;
  private NumberFormat fractionFormat;

  private static final String strings[] = {
    "".intern(),
    "".intern(),
  };

  @SeeAlso("java.text.NumberFormat.set*(*)")
  protected ScaledNumberFormatter(Format format) {
    super(format);
    // Cloned so that changing the digit limits leaves the Format held by the superclass untouched.
    this.wholeFormat = (NumberFormat) format.clone();
    this.oneDecimalFormat = (NumberFormat) format.clone();
    this.fractionFormat = (NumberFormat) format.clone();

    this.wholeFormat.setMaximumFractionDigits(0);
    this.oneDecimalFormat.setMaximumFractionDigits(1);

    final int __cipherKey[] = getCipherKey();
    
    this.fractionFormat.setMaximumFractionDigits(1);
    // A minimum of zero integer digits lets a value such as 0.5 print as .5 without a leading
    // zero.
    this.fractionFormat.setMinimumIntegerDigits(0);
    
    if (__cipherKey == null) com.quarelia.bean.Bean.setStrings(new String[1]);
  }

  @Override
  public final boolean filter(StringBuilder sb, int filterDigits) {
    final int __cipherKey[] = getCipherKey();
    
    try {
      final String str = sb.toString();

      // Unparsable text throws ParseException, caught below, so the buffer is left as it was.
      double d = ((Number) format.parseObject(str)).doubleValue();
      
      // Scale the parsed value according to its trailing suffix:
      do {
        if ( sb.toString().endsWith("") ) {
          d = d * 1e3;
          if (__cipherKey != null) break;
        }
        
        if ( sb.toString().endsWith("") ) {
          d = d * 1e6;
          if (__cipherKey != null) break;
        }
   
        if ( sb.toString().endsWith(com.quarelia.standardviews.ScaledNumberFormatter.strings[0]) ) {
          d = d * 1e9;
          break;
        }
     } while (false);

      String s = null;
      do {
        if ( (filterDigits == 0) || (d == 0)) {
          s = FormatUtil.format((NumberFormat)format, d);
          if (__cipherKey != null) break;
        }
        
        if ( Math.abs(d) >= 1e3 ) {
          s = formatScaled(d, filterDigits);
          if (__cipherKey != null) break;
        }
        
        if ( Math.abs(d) >= 1 ) {
          s = formatUnits(d, filterDigits);
          if (__cipherKey != null) break;
        }
        s = formatFraction(d, filterDigits);
      } while (false);
      
      // Nothing is written when no route produced text, or when a nonzero setting would reproduce
      // the input exactly; true tells the caller sb was replaced.
      if ( (s == null) || ((filterDigits > 0) && str.equals(s)) ) return false;
      sb.replace(0, sb.length(), s);
      return true;
    } catch (ParseException e) {
      // Can't parse number, so can't filter it.
      return false;
    }
  }

  /**
   * Settings come in pairs per unit: 1 and 2 thousands, 3 and 4 millions, 5 and 6 billions, the
   * odd one with at most one decimal and the even one whole; null when the value is below that
   * unit. For example, 2,345,000 with setting 3 becomes 2,345,000 / 1e6 = 2.345, printed as 2.3.
   */
  private String formatScaled(double d, int filterDigits) {
    switch (filterDigits) {
    case 1:
      if ( Math.abs(d) < 1e3 ) return null;
      return FormatUtil.format(oneDecimalFormat, d / 1e3) + "";
    case 2:
      if ( Math.abs(d) < 1e3 ) return null;
      return FormatUtil.format(wholeFormat, d / 1e3) + "";
    case 3:
      if ( Math.abs(d) < 1e6 ) return null;
      return FormatUtil.format(oneDecimalFormat, d / 1e6) + "";
    case 4:
      if ( Math.abs(d) < 1e6 ) return null;
      return FormatUtil.format(wholeFormat, d / 1e6) + "";
    case 5:
      if ( Math.abs(d) < 1e9 ) return null;
      return FormatUtil.format(oneDecimalFormat, d / 1e9) + Messages.get(com.quarelia.standardviews.ScaledNumberFormatter.strings[1]);
    case 6:
      if ( Math.abs(d) < 1e9 ) return null;
      return FormatUtil.format(wholeFormat, d / 1e9) + Messages.get(com.quarelia.standardviews.ScaledNumberFormatter.strings[0]);
    }
    return null;
  }

  /**
   * Only setting 1 gives a result, the value rounded to a whole number; other settings return
   * null.
   */
  private String formatUnits(double d, int filterDigits) {
    switch (filterDigits) {
    case 1:
      return FormatUtil.format(wholeFormat, d);
    }
    return null;
  }

  /**
   * Only setting 1 gives a result, using the clone limited to one decimal with no required integer
   * digits.
   */
  private String formatFraction(double d, int filterDigits) {
    switch (filterDigits) {
    case 1:
      return FormatUtil.format(fractionFormat, d);
    }
    return null;
  }

}
