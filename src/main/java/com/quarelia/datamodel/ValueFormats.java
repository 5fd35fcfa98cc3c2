/*
 * Builds display patterns and Format objects for long, double and date values from user format
 * options, and parses raw values back into Long, Double or epoch milliseconds. getPattern feeds
 * both createValueHandler and getDatePatternMaxWidth, and the latter splits the date pattern into
 * letter runs to find its widest field. A magnitude formatter with two levels is built once in a
 * static block and shared by every formatScaled call.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.DataFormatOptions;
import com.quarelia.DateView;
import com.quarelia.FormatSymbols;
import com.quarelia.FormatToken;
import com.quarelia.ValueParser;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.DateFormatSpec;
import com.quarelia.util.DatePatterns;
import com.quarelia.util.DebugFlags2;
import com.quarelia.util.LevelList;
import com.quarelia.util.LevelScale;
import com.quarelia.util.NumberFormatFactory;
import com.quarelia.util.SuffixDivisor;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.ThreadLocalFormat;
import com.quarelia.util.ValueFormatter;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ValueFormats {

  /**
   * Maximum number length that createFormat passes on for long and double formats.
   */
  private static final int DEFAULT_LENGTH = 7;


  public static ThreadLocalFormat createValueHandler(DataType2 dataType, DataFormatOptions options, FormatSettings context) {
    final String pattern = getPattern(dataType, options);
    return new ValueFormat(dataType, pattern, options, context);
  }


  public static Format createFormat(DataType2 dataType, String pattern, DataFormatOptions options, FormatSettings context) {
    return createFormatWithOptions(dataType, pattern, options, context, DEFAULT_LENGTH, 20, false);
  }

  /**
   * Returns null for any data type other than LONG, DOUBLE or DATE. maxDateLength and forcePattern
   * reach only the DOUBLE branch.
   */
  public static Format createFormatWithOptions(DataType2 dataType, String pattern, DataFormatOptions options, FormatSettings context, int maxNumberLength, int maxDateLength, boolean forcePattern) {
    Format format = null;

    if (dataType == DataType2.LONG) {
      format = NumberFormatFactory.createFormatWithSymbols(
          pattern,
          maxNumberLength,
          0,
          0,
          null);

    } else if (dataType == DataType2.DOUBLE) {
      // An unset decimal count becomes -1, which is also what getPattern passes for the same case.
      final int decimals = (options.noDecimalPlaces != null) ? options.noDecimalPlaces : -1;
      format = NumberFormatFactory.createConfiguredFormat(
          pattern,
          maxNumberLength,
          maxDateLength,
          decimals,
          null,
          forcePattern
          );

    } else if (dataType == DataType2.DATE) {
      format = new DateFormatSpec(pattern, context, 0, false).getFormat();
    }

    return format;
  }


  /**
   * Null prefixes and suffixes become empty strings. LONG patterns use zero decimal places; DOUBLE
   * uses the configured count or -1. Any other type returns null.
   */
  public static String getPattern(DataType2 dataType, DataFormatOptions options) {
    String pattern = null;

    if (dataType == DataType2.LONG) {
      pattern = NumberFormatFactory.decimalPattern(
          (options.numberPrefix != null) ? options.numberPrefix : "",
          (options.numberSuffix != null) ? options.numberSuffix : "",
          0,
          false,
          options.getShowThousandSeparator(),
          0,
          options.getShowAsPercent()
          );

    } else if (dataType == DataType2.DOUBLE) {
      final String numberPrefix = (options.numberPrefix != null) ? options.numberPrefix : "";
      final String numberSuffix = (options.numberSuffix != null) ? options.numberSuffix : "";
      final int decimalPlaces = (options.noDecimalPlaces != null) ? options.noDecimalPlaces : -1;
      pattern = NumberFormatFactory.decimalPattern(
          numberPrefix,
          numberSuffix,
          20,
          true,
          options.getShowThousandSeparator(),
          decimalPlaces,
          options.getShowAsPercent()
          );

    } else if (dataType == DataType2.DATE) {
      // An explicit date pattern wins; otherwise the date view chooses between the date-only and
      // the date-time default.
      pattern = options.datePattern;
      if (pattern == null) {
        if (options.getDateView() == DateView.DATE) {
          pattern = DatePatterns.defaultDatePattern();
        } else {
          pattern = DatePatterns.defaultDateTimePattern();
        }
      }
    }

    return pattern;
  }


  public static Object parseValue(DataType2 dataType, Object value, Format format, FormatSettings context) {

    try {

      // The checks below run in order: null passes through, values already of the right kind are
      // converted directly, and everything else is turned into text and parsed.
      if (value == null) {
        return null;
      }

      // short-circuit, skip conversion and round-trip if type is correct
      if (dataType == DataType2.DATE) {
        // Example: an Integer 5 for DATE gives 5L milliseconds, and a Date gives its getTime
        // value.
        if (value instanceof Number)
          return (Long)((Number)value).longValue();
        else if (value instanceof Date)
          return (Long)((Date)value).getTime();
      } else if (dataType == DataType2.LONG) {
        if (value instanceof Number)
          return ((Long)((Number)value).longValue());
      } else if (dataType == DataType2.DOUBLE) {
        if (value instanceof Number)
          return ((Double)((Number)value).doubleValue());
      } else if (value instanceof String) {
        return value;
      }

      // The second argument is false only for dates.
      String formattedSource =
          ValueFormatter.format7(
              value,
              dataType != DataType2.DATE,
              context
          );

      if (dataType == DataType2.STRING) {
        return formattedSource;

      } else if (dataType == DataType2.DATE) {
        final DebugFlags2 simpleDateFormat = DebugFlags2.forContext(context);
        if (format instanceof SimpleDateFormat) {
          // The pattern is copied only from a SimpleDateFormat; other Format kinds leave the
          // parser's own pattern in place.
          simpleDateFormat.setPattern(((SimpleDateFormat)format).toPattern(), -1);
        }
        final Date date = simpleDateFormat.parse(formattedSource);
        return (date != null) ? date.getTime() : null;

      } else {
        final FormatSymbols fs = new FormatSymbols();
        // Every type other than STRING and DATE reaches this branch, so the format must be a
        // DecimalFormat or the cast throws a ClassCastException.
        final DecimalFormat df = (DecimalFormat)format;
        final SizeAndTimeFormatter durationFormatter = SizeAndTimeFormatter.forLocale(context.locale);

        // LONG uses the long parser; every remaining type is parsed as a double.
        if (dataType == DataType2.LONG) {
          final long longValue = ValueParser.parseLongWith(formattedSource, fs, df, durationFormatter, false);
          // Long.MIN_VALUE is the parser's failure result and is reported as null.
          if (longValue == Long.MIN_VALUE) {
            return null;
          }
          return (Long)longValue;

        } else {
          final double doubleValue = ValueParser.parseDoubleWith(formattedSource, fs, df, durationFormatter, false);
          // -Double.MAX_VALUE is the double parser's failure result and also becomes null.
          if (doubleValue == -Double.MAX_VALUE) {
            return null;
          }
          return (Double)doubleValue;
        }

      }

    } catch (ParseException noop) {
      // A ParseException from any branch makes the whole call return null.
      return null;
    }

  }


  public static String formatScaled(long value, FormatSettings context) {
    // The context is not used; every call goes through the shared formatter built in the static
    // block below.
    return magnitudeFormatter.format(value);
  }

  public static String formatLong(long value, FormatSettings context) {
    // Grouping follows the locale taken from the context.
    return SizeAndTimeFormatter.forLocale(context.locale).formatInteger(value);
  }


  private static LevelScale magnitudeFormatter;

  static {
    // decode the name of the second level
    final char[] chars = "".toCharArray();
    int i = 0;
    if (chars.length > 0) do {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 96;
          break;
        case 1:
          mask = 91;
          break;
        case 2:
          mask = 67;
          break;
        case 3:
          mask = 4;
          break;
        case 4:
          mask = 6;
          break;
        case 5:
          mask = 13;
          break;
        default:
          mask = 11;
          break;
      }
      chars[i] = (char) (chars[i] ^ (15 ^ mask));
      i++;
    } while (i < chars.length);
    final String secondLevel = new String(chars).intern();

    final LevelList levelList = new LevelList();
    // Two levels are registered: an empty suffix at divisor 1E06 and the decoded suffix at 1E09.
    levelList.levels.add(new SuffixDivisor("", 1E06));
    levelList.levels.add(new SuffixDivisor(secondLevel, 1E09));
    magnitudeFormatter = levelList.buildLevels();
  }


  public static int getDatePatternMaxWidth(DataFormatOptions options) {
    // Starting at 1 makes a pattern with no letter runs report width 1.
    int maxWidth = 1;
    final ArrayList<FormatToken> tokenList = tokenizePattern(getPattern(DataType2.DATE, options));
    for (FormatToken token : tokenList) {
      // Quoted text and separators are skipped; only letter runs count toward the width.
      if (token.isPattern) {
        final int width = token.getWidth();
        maxWidth = Math.max(maxWidth, width);
      }
    }
    return maxWidth;
  }


  /**
   * Splits a date pattern into runs. Example: "yyyy-MM" gives "yyyy", "-" and "MM"; in "'at' HH"
   * the quotes, the quoted letters and the space form one literal token, followed by "HH".
   */
  private static ArrayList<FormatToken> tokenizePattern(String pattern) {
    boolean inQuote = false;
    FormatToken currentToken = null;
    final ArrayList<FormatToken> tokens = new ArrayList<>();

    for (int i=0; i<pattern.length(); i++) {
      final char c = pattern.charAt(i);
      boolean isPattern;

      // A quote toggles quoting and is itself stored as literal text.
      if (c == '\'') {
        inQuote = !inQuote;
        isPattern = false;
      } else {
        isPattern = !inQuote && ((c >= 'a') && (c <= 'z') || (c >= 'A') && (c <= 'Z'));
      }

      // A new token starts when the kind changes between pattern and literal, or when a pattern
      // letter differs from the current token's character, so "yyyyMM" splits into two tokens.
      if (currentToken == null || currentToken.isPattern != isPattern || (isPattern && currentToken.getChar() != c)) {
        currentToken = new FormatToken(isPattern);
        tokens.add(currentToken);
      }

      currentToken.text.append(c);

    }

    return tokens;
  }


}
