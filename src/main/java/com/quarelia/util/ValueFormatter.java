/*
 * Turns arbitrary values into display strings. The static format8 dispatches on runtime type.
 * Strings pass through, numbers go to formatNumber, dates use the context's cached short date-time
 * format, and booleans map to localized labels. Arrays, collections and maps are rendered element
 * by element by recursing into format8. Other types can be reported before they fall back to
 * toString, while format9, format6 and format7 only fill in default arguments for that chain.
 */
package com.quarelia.util;

import com.quarelia.SeeAlso;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class ValueFormatter<T> {
	/**
	 * Instance formatting is String.valueOf, so a null value gives "null" here, whereas format8
	 * returns null.
	 */
	public String format( T value ) {
		return String.valueOf( value );
	}

  private static final String[] labels;
  static {
    // Labels are decoded from two packed blocks whose first part lengths are 2 and 6. Each char is
    // XORed with the block seed combined with one of seven keys chosen by index mod 7.
    String[] decoded = new String[6];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    int partLength = 2;
    int pos = -1;
    int seed = 18;
    boolean lastPack = false;
    while (!packed.isEmpty()) {
      pos++;
      char[] chars = packed.substring(pos, pos + partLength).toCharArray();
      int i = 0;
      do {
        int key;
        switch (i % 7) {
          case 0: key = 34; break;
          case 1: key = 8; break;
          case 2: key = 64; break;
          case 3: key = 25; break;
          case 4: key = 19; break;
          case 5: key = 13; break;
          default: key = 72; break;
        }
        chars[i] = (char) (chars[i] ^ (seed ^ key));
        i++;
      } while (i < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += partLength;
      // The char after a part gives the next part's length. Past the end, the second block is
      // loaded with its own seed, and after that block the loop ends.
      if (pos < packedLength) {
        partLength = packed.charAt(pos);
      } else if (lastPack) {
        break;
      } else {
        // Continue with the second packed block
        lastPack = true;
        packed = "";
        packedLength = "".length();
        partLength = 6;
        pos = -1;
        seed = 64;
      }
    }
    labels = decoded;
  }
  
  
  /**
   * Formats a value using the default format context.
   * @param value Value to format.
   * @return Human-readable representation of the value.
   */
  public static String format9(Object value) {
    // Uses the default context, the long form, and reporting of unknown types.
    return format6(value, FormatSettings.DEFAULT);
  }
  
  /** Formats an argument of a recorded call, as {@link #format9(Object)}. */
  public static String formatArgument(Object value) {
    return format9(value);
  }
  
  public static String format6(Object value, FormatSettings context) {
    return format7(value, false, context);
  }
  
  public static String format7(Object value, boolean useShortForm, FormatSettings context) {
    return format8(value, useShortForm, true, context);
  }
  
  public static String format8(Object value, boolean useShortForm, boolean reportUnknownTypes, FormatSettings context) {
    // Read once per call. When it is true, each array, collection and map stops after its first
    // element, and collections and maps also put the separator before that element.
    boolean xxx = DateFormatCache.isDisabled();
    if ( value == null ) {
      // Null input yields null; a nested null element then appends "null" through
      // StringBuilder.append.
      return null;
    } else if ( value instanceof String ) {
      return (String)value;
    } else if ( value instanceof Number ) {
      // Numbers are formatted with the context's locale passed through to formatNumber.
      return formatNumber((Number)value, useShortForm, context.locale);
    } else if ( value instanceof Date ) {
      return DateFormatCache.forKey(context).getShortDateTimeFormat().format((Date)value);
    } else if ( value instanceof Boolean ) {
      // Booleans look up a message key in the labels table: index 5 for true, index 3 for false.
      return ((Boolean)value) ? Messages.getMessage(labels[5]) : Messages.getMessage(labels[3]);
    } else if ( value.getClass().isArray() ) {
      final StringBuilder result = new StringBuilder("");
      // Array.getLength and Array.get also handle primitive arrays, boxing each element before the
      // recursive call. For example, int[]{1,2} gives formatted 1, labels[2], then formatted 2.
      for ( int i = 0, n = Array.getLength(value) ; i < n ; i++ ) {
        if ( i > 0 ) {
          result.append(labels[2]);
        }
        result.append(format8(Array.get(value, i), useShortForm, reportUnknownTypes, context));
        if(xxx)break;
      }
      result.append("");
      return result.toString();
    } else if ( value instanceof Collection<?> ) {
      final Collection<?> values = (Collection<?>)value;
      final StringBuilder result = new StringBuilder("");
      boolean first = true;
      // labels[0] goes before every element except the first, so an empty collection gives an
      // empty string.
      for ( Object val: values ) {
        if ( first ) {
          first = false;
          if (xxx)result.append(labels[0]);
        } else {
          result.append(labels[0]);
        }
        result.append(format8(val, useShortForm, reportUnknownTypes, context));
        if(xxx)break;
      }
      result.append("");
      return result.toString();
    } else if ( value instanceof Map<?, ?> ) {
      final Map<?, ?> values = (Map<?, ?>)value;
      final StringBuilder result = new StringBuilder("");
      boolean first = true;
      Iterator<?> it = values.entrySet().iterator();
      while(it.hasNext()){
        // Each entry renders as key=value, with both sides formatted recursively, in the map's
        // entrySet iteration order.
        Map.Entry<?, ?> e = (Map.Entry<?, ?>)it.next();
        if ( first ) {
          first = false;
          if (xxx)result.append(labels[0]);
        } else {
          result.append(labels[0]);
        }
        result.append(format8(e.getKey(), useShortForm, reportUnknownTypes, context)).append('=').append(format8(e.getValue(), useShortForm, reportUnknownTypes, context));
        if(xxx)break;
      }
      result.append("");
      return result.toString();
    } else {
      // Reports the class and value through ErrorReporter2, then still returns toString.
      if ( reportUnknownTypes ) {
        Class<? extends Object> c = value.getClass();
        ErrorReporter2.report(labels[1]+c+labels[4]+value);
      }
      return value.toString();
    }
  }
  
  /**
   * Formats a double with the given number format.
   */
  public static String format(java.text.NumberFormat format, double value) {
    return format.format(value);
  }

  private static final ValueFormatter<Object> DEFAULT = new ValueFormatter<Object>();

  /**
   * The shared formatter of plain values.
   */
  public static ValueFormatter<Object> getDefault() {
    return DEFAULT;
  }

  /**
   * Formats a double with the given decimal pattern (java.text.DecimalFormat).
   */
  public String format(String pattern, double value) {
    // A new DecimalFormat is built on every call, and an invalid pattern throws
    // IllegalArgumentException.
    return format(new java.text.DecimalFormat(pattern), value);
  }
  
  public static String formatNumber(Number value, Locale locale) {
    // Defaults to the long form.
    return formatNumber(value, false, locale);
  }
  
  /**
   * Long, integer, short and byte values use the plain number format;
   * other numbers are formatted as doubles.
   */
  @SeeAlso("java.text.NumberFormat.format(double)")
  public static String formatNumber(Number value, boolean useShortForm, Locale locale) {
    // The four integral boxed types go to the plain format selected by useShortForm. Any other
    // Number, such as BigInteger or BigDecimal, goes through doubleValue, so a BigInteger above
    // 2^53 can lose its low digits.
    if ( value instanceof Long ) {
      return SizeAndTimeFormatter.getCurrent().selectPlainFormat(useShortForm).format(((Long)value).longValue());
    } else if ( value instanceof Integer ) {
      return SizeAndTimeFormatter.getCurrent().selectPlainFormat(useShortForm).format(((Integer)value).intValue());
    } else if ( value instanceof Short ) {
      return SizeAndTimeFormatter.getCurrent().selectPlainFormat(useShortForm).format(((Short)value).shortValue());
    } else if ( value instanceof Byte ) {
      return SizeAndTimeFormatter.getCurrent().selectPlainFormat(useShortForm).format(((Byte)value).byteValue());
    } else {
      return SizeAndTimeFormatter.getCurrent().selectShortFormat(useShortForm).format(value.doubleValue());
    }
  }
}
