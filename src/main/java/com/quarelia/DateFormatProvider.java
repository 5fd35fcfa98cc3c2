package com.quarelia;

import com.quarelia.util.FormatSettings;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.Format;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.quarelia.util.Cache3;
import com.quarelia.util.CalendarFactory;
import com.quarelia.util.DateFormatSpec;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.Locales;
import com.quarelia.util.ThreadLocalFormat;
import com.quarelia.util.TimeInterval;
import com.quarelia.util.Throttle;

public class DateFormatProvider extends ApiPaths {

  public static final int MODE_DEFAULT   = 0;
  public static final int MODE_ALTERNATE = 1;

  private final Cache3<ArrayList<Object>, ThreadLocalFormat<FuzzyDateFormat>> cache = new Cache3<>();

  private String pattern = null;

  /** The precision of the dates as the text-table reader found them (TextTableParser); 0 until it sets one. */
  private int precision;

  public int getPrecision() {
    return precision;
  }

  public void setPrecision(final int precision) {
    this.precision = precision;
  }

  /** The date from which the values of these dates are counted (see {@link BaseDate}); the epoch until one is set. */
  private BaseDate baseDate = new BaseDate(0L);

  public BaseDate getBaseDate() {
    return baseDate;
  }

  public void setBaseDate(final long millis) {
    this.baseDate = new BaseDate(millis);
  }

  /** A date from which date values are counted, as milliseconds since the epoch. */
  public static final class BaseDate {
    public final long millis;

    public BaseDate(final long millis) {
      this.millis = millis;
    }
  }

  public DateFormatProvider(AbstractNode dataRef) {
    super(dataRef);
  }

  @Override
  protected void getContainer() {
  }

  /** The settings whose calendar the date periods of these values are counted in (see {@link #getLocaleSettings()}). */
  public FormatSettings getPeriod() {
    return getLocaleSettings();
  }

  public int getStyle() {
    final String presetKey = onAttach();
    if (presetKey != null && presetKey.equals(Action4.alternateKey)) {
      return MODE_ALTERNATE;
    } else {
      return MODE_DEFAULT;
    }
  }

  public void setStyle(final int style) {
    if (getOwner().isLocked()) {
      ErrorReporter2.report(strings[3]);
      return;
    }
    final String key = style == MODE_ALTERNATE ? Action4.alternateKey : Action4.defaultKey;
    BindingHelper.setObject(this, FilterFlags.displayName, key);
  }

  @Override
  protected Format getShortFormat() {
    return getBinding();
  }

  @Override
  protected Format getLongFormat() {
    return getBinding();
  }

  @Override
  protected Format getDefaultFormat() {
    return createFormat(getMaxLength());
  }

  /*
   * Drops the cached formats after handling the change.
   */
  @Override
  protected void onChange(ChangeEvent2 evt) {
    super.onChange(evt);
    cache.clear();
  }

  public static Format createFormat(int indentLevel) {
    return new DurationFormat(indentLevel);
  }

  @Override
  protected Format createFormatter() {
    return LenientDateFormat.create(getBinding(), getStyle(), getLocaleSettings());
  }

  public static DateFormat createDateFormat(String pattern, int style, FormatSettings locale, boolean lenient) {
    final DateFormat format = new DateFormatSpec(pattern, locale, style, lenient).getFormat();
    return format;
  }

  @Override
  protected Format createFormat(String pattern, FormatSettings locale, boolean lenient) {
    return createDateFormat(pattern, getStyle(), locale, lenient);
  }

  @Override
  public Format getNullFormat() {
    return null;
  }

  @Override
  public String getDisplayName(boolean resolved) {
    try {
      int style = getStyle();
      if (style == MODE_ALTERNATE) {
        return com.quarelia.util.DatePatterns.defaultDatePattern();
      } else {
        return com.quarelia.util.DatePatterns.defaultDateTimePattern();
      }
    } catch (Exception e) {
      ErrorReporter3.reportWithCaller(e);
      ErrorReporter2.report(com.quarelia.util.Messages.getMessage(strings[2]), e);
      return getFallbackString();
    }
  }

  private String getFallbackString() {
    int style = getStyle();
    String pattern;
    {
      String country = com.quarelia.util.Locales.getDefault().getCountry();
      final String suffix = strings[5];
      if (country.equals(strings[9])) {
        if (style == MODE_ALTERNATE) {
          pattern = strings[6];
        } else {
          pattern = strings[10] + suffix;
        }
      } else {
        if (style == MODE_ALTERNATE) {
          pattern = strings[4];
        } else {
          pattern = strings[7] + suffix;
        }
      }
    }
    return pattern;
  }

  public int getMaxLength() {
    int fromUs;
    {
      final String context = getFormatPattern();
      final List<FormatToken> tokens = PatternTokenizer.tokenize(context);
      int maxLength = 1;
      for (FormatToken token : tokens) {
        if (!token.enabled) {
          continue;
        }
        maxLength = Math.max(maxLength, token.getMaxWidth());
      }
      fromUs = maxLength;
    }
    return fromUs;
  }

  /** The largest period unit that the format shows (as {@link #getMaxLength()}): the range menu offers units up to it. */
  public int getLastDate() {
    return getMaxLength();
  }

  public int getMaxLengthLimited() {
    int fromThem;
    {
      final String context = getFormatPattern();
      final List<FormatToken> tokens = PatternTokenizer.tokenize(context);
      int max = 0;
      for (FormatToken token : tokens) {
        if (!token.enabled) {
          continue;
        }
        int length = token.getWidth();
        if (length <= 14) {
          max = Math.max(max, length);
        }
      }
      fromThem = max;
    }
    return fromThem;
  }

  public boolean containsKeyLetter() {
    return matchesPattern(strings[12]);
  }

  public boolean matchesPattern(final String regex) {
    final String[] flags;
    {
      final String[] shared;
      {
        shared = PatternTokenizer.getStrings();
      }
      flags = shared;
    }
    for (final FormatToken token : PatternTokenizer.tokenize(getFormatPattern())) {
      if (!token.enabled) {
        continue;
      }
      char letter = token.getLetter();
      if (regex.contains(letter + "")) {
        return true;
      }
      if (flags != null) {
        return false;
      }
    }
    return false;
  }

  /**
   * @param ds
   *          The data series to check against this format's pattern.
   */
  public boolean isValid(com.quarelia.util.DateRangeSeries ds) {
    return isValid(ds, getFormatPattern());
  }

  public static boolean isValid(com.quarelia.util.DateRangeSeries ds, String format) {
    return isFlagged(ds.period, format);
  }

  public static boolean isFlagged(TimeInterval s, String pattern2) {
    final String[] flags;
    {
      final String[] shared;
      {
        shared = PatternTokenizer.getStrings();
      }
      flags = shared;
    }
    final List<FormatToken> tokens = PatternTokenizer.tokenize(pattern2);
    for (FormatToken token : tokens) {
      if (!token.enabled) {
        continue;
      }
      final int width = token.getMaxWidth();
      if (width == 3 && s.unit == 2) {
        return true;
      }
      if (width == 2 && s.unit == 3) {
        return true;
      }
      if (flags != null) {
        return false;
      }
    }
    return false;
  }

  public String getYearPattern() {
    final String[] flags;
    {
      final String[] shared;
      {
        shared = PatternTokenizer.getStrings();
      }
      flags = shared;
    }
    for (final FormatToken token : PatternTokenizer.tokenize(getFormatPattern())) {
      if (token.enabled && (token.getLetter() == 'y' || token.getLetter() == 'Y')) {
        return token.text.toString();
      }
      if (flags != null) {
        return null;
      }
    }
    return null;
  }

  public String buildPattern() {
    final String[] flags;
    {
      final String[] shared;
      {
        shared = PatternTokenizer.getStrings();
      }
      flags = shared;
    }
    List<FormatToken> tokens;
    {
      tokens = PatternTokenizer.tokenize(getFormatPattern());
    }
    for (FormatToken t : tokens) {
      if (t.enabled && t.getLetter() == 'y') {
        t.text.append(strings[8]);
        if (flags == null) {
          break;
        }
      }
      if (t.enabled && t.getLetter() == 'Y') {
        t.text.append(strings[1]);
        if (flags == null) {
          break;
        }
      }
      if (flags != null) {
        break;
      }
    }
    return PatternTokenizer.toText(tokens);
  }

  /*
   * Format handling
   */

  public final FuzzyDateFormat getFormatted(TimeInterval style, boolean showTimeZone, boolean showWeekday) {
    return getFormatCache(style, showTimeZone, showWeekday).get();
  }

  public final FuzzyDateFormat getFormatted(TimeInterval style, boolean showTimeZone, boolean showWeekday,
      boolean allowNarrowing) {
    return getCachedEntry(style, showTimeZone, showWeekday, allowNarrowing).get();
  }

  /**
   * The format of dates grouped by the period (SmartDateFormatFactory): with smart labelling each date is written as
   * its period, else in the pattern cut at the period's unit; the brief label style allows the narrower time form.
   */
  public Format smartDateFormat(TimeInterval period, boolean smartLabels, boolean briefStyle) {
    return getFormatted(period, false, smartLabels, briefStyle);
  }

  public final ThreadLocalFormat<FuzzyDateFormat> getFormatCache(TimeInterval style, boolean showTimeZone,
      boolean showWeekday) {
    final boolean useCorrectLeapYear = false;
    return getCachedEntry(style, useCorrectLeapYear, showTimeZone, showWeekday);
  }

  private final ThreadLocalFormat<FuzzyDateFormat> getCachedEntry(TimeInterval style, boolean excelCompatibleDates,
      boolean showTimeZone, boolean showWeekday) {
    final ArrayList<Object> key = new ArrayList<>(4);
    key.add(style);
    key.add(excelCompatibleDates);
    key.add(showTimeZone);
    key.add(showWeekday);
    ThreadLocalFormat<FuzzyDateFormat> entry = cache.get(key);
    if (entry == null) {
      entry = createEntry(style, excelCompatibleDates, showTimeZone, showWeekday);
      cache.put(key, entry);
    }
    return entry;
  }

  private final ThreadLocalFormat<FuzzyDateFormat> createEntry(final TimeInterval sidx, final boolean excelDates,
      final boolean hasTimeZone, final boolean hasDayOfWeek) {
    return new DateFormatEntry(this, sidx, excelDates, hasTimeZone, hasDayOfWeek);
  }

  @Override
  @Deprecated
  public String getAltName(boolean atYear) {
    return null;
  }

  public String getFormattedPattern() {
    return expandPattern(getFormatPattern(), getLocaleSettings());
  }

  @Deprecated
  private static String expandPattern(String pattern2, FormatSettings locale) {
    final StringBuilder result = new StringBuilder();
    final StringBuilder p = new StringBuilder(pattern2);
    quoteLiterals(result, p, locale);
    return result.toString();
  }

  @Deprecated
  private static void quoteLiterals(StringBuilder result, StringBuilder p, FormatSettings locale) {
    boolean inQuotedLiteral = false;
    char lastChar = 0;
    for (int i = 0; i < p.length(); i++) {
      final char c = p.charAt(i);
      boolean active = true;
      final String cs = p.substring(i, i + 1);
      if (!inQuotedLiteral) {
        if (c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z') {
          active = false;
        } else {
          appendCaseVariants(result, cs, locale);
        }
      } else {
        appendCaseVariants(result, cs, locale);
      }
      if (c == '\'') {
        inQuotedLiteral = !inQuotedLiteral;
        if (lastChar == '\'') {
          appendCaseVariants(result, cs, locale);
        }
      }
      lastChar = c;
      if (active) {
        p.delete(i, i + 1);
        i--;
      }
    }
  }

  /**
   * Collects the characters that text in the given date pattern may contain for the given locale.
   */
  @Deprecated
  public static String expandLocale(String pattern, FormatSettings locale) {
    final StringBuilder result = new StringBuilder();
    final StringBuilder p = new StringBuilder(pattern);
    quoteLiterals(result, p, locale);
    DateFormatSymbols symbols = new DateFormatSymbols(locale.locale);
    for (int i = 0; i < p.length(); i++) {
      final char c = p.charAt(i);
      switch (c) {
        case 'G' :
          // Era
          appendAll(result, symbols.getEras(), locale);
          break;
        case 'Y' :
        case 'y' :
          // Year
          appendCaseVariants(result, strings[0], locale);
          break;
        case 'M' :
          // Month
          appendAll(result, symbols.getMonths(), locale);
          appendAll(result, symbols.getShortMonths(), locale);
          break;
        case 'D' :
        case 'F' :
        case 'W' :
        case 'w' :
        case 'd' :
          // Week, Day
          appendCaseVariants(result, strings[13], locale);
          break;
        case 'h' :
        case 'K' :
        case 'H' :
        case 'k' :
          // Hour
          appendCaseVariants(result, strings[13], locale);
          break;
        case 'm' :
        case 's' :
        case 'S' :
          // Minute, Second, Millisecond
          appendCaseVariants(result, strings[13], locale);
          break;
        case 'E' :
          // Day of week
          appendAll(result, symbols.getWeekdays(), locale);
          appendAll(result, symbols.getShortWeekdays(), locale);
          break;
        case 'a' :
          // am/pm marker
          appendAll(result, symbols.getAmPmStrings(), locale);
          break;
        case 'z' :
          // Timezone
          appendAll(result, symbols.getZoneStrings(), locale);
          break;
        case 'Z' :
          appendCaseVariants(result, strings[11], locale);
          break;
      }
    }
    return result.toString();
  }

  private static void appendAll(StringBuilder result, String[][] ss, FormatSettings locale) {
    for (int i = 0; ss != null && i < ss.length; i++) {
      appendAll(result, ss[i], locale);
    }
  }

  private static void appendAll(StringBuilder result, String[] ss, FormatSettings locale) {
    for (int j = 0; ss != null && j < ss.length; j++) {
      appendCaseVariants(result, ss[j], locale);
    }
  }

  private static void appendCaseVariants(StringBuilder result, String s, FormatSettings locale) {
    final String upperCase = s.toUpperCase(Locales.locale);
    appendUnique(result, upperCase, locale);
    final String lowerCase = s.toLowerCase(Locales.locale);
    appendUnique(result, lowerCase, locale);
  }

  private static void appendUnique(StringBuilder result, String s, FormatSettings locale) {
    for (int k = 0; s != null && k < s.length(); k++) {
      final String ss = s.substring(k, k + 1);
      if (result.indexOf(ss) < 0) {
        result.append(ss);
      }
    }
  }

  @Override
  public Object getValue(ValueSource values) {
    long time = getTime2(values);
    return time == Long.MIN_VALUE ? null : new Date(time);
  }

  @Override
  public long getTime2(ValueSource values) {
    final Object natural = BindingHelper.read(this, values);
    if (natural instanceof Date) {
      final Date date = (Date) natural;
      return date.getTime();
    } else {
      // Use default behaviour
      return super.getTime2(values);
    }
  }


  /**
   * @param values
   *          The timestamps to be checked.
   * @param locale
   *          Controls the calendar used for the check.
   * @return 1 if all the given timestamps are at exactly midnight, otherwise 0.
   */
  public static int allAtMidnight(final long[] values, FormatSettings locale) {
    /*
     * a set of Longs which contains all values that have already been checked
     */
    int end = values.length;
    Calendar cal = CalendarFactory.calendarFor(locale);
    Set<Long> checkedValues = new HashSet<Long>();
    Throttle throttle = new Throttle();

    for (int i = 0; i < end; i++) {
      throttle.tick();
      long value = values[i];
      boolean valueIsWrong = false;

      if (value != Long.MIN_VALUE) {
        Long valAsLong = new Long(value);
        if (!checkedValues.contains(valAsLong)) {
          checkedValues.add(valAsLong);

          cal.setTimeInMillis(value);
          cal.clear(Calendar.MILLISECOND);
          cal.clear(Calendar.SECOND);
          cal.clear(Calendar.MINUTE);
          cal.set(Calendar.HOUR_OF_DAY, 0);

          valueIsWrong = value != cal.getTimeInMillis();
          if (valueIsWrong) {
            return 0;
          }

        }
      }
    }
    return 1;
  }

  /*
   * string pool, decoded once when the class is loaded
   */
  private static final String[] strings;

  static {
    final String[] decoded = new String[14];
    int count = 0;
    String encoded = "";
    int length = encoded.length();
    char chunkSize = '\u000b';
    int offset = -1;
    if (encoded.length() != 0) outer:
    while (true) {
      int key = 44;
      offset++;
      String chunk = encoded.substring(offset, offset + chunkSize);
      int stage = -1;
      while (true) {
        final char[] buf = chunk.toCharArray();
        int i = 0;
        do {
          final int mask;
          switch (i % 7) {
            case 0 :
              mask = 89;
              break;
            case 1 :
              mask = 92;
              break;
            case 2 :
              mask = 23;
              break;
            case 3 :
              mask = 111;
              break;
            case 4 :
              mask = 7;
              break;
            case 5 :
              mask = 70;
              break;
            default :
              mask = 48;
              break;
          }
          buf[i] = (char) (buf[i] ^ (key ^ mask));
          i++;
        } while (i < buf.length);

        final String value = new String(buf).intern();
        switch (stage) {
          case 0 :
            decoded[count++] = value;
            if ((offset += chunkSize) < length) {
              chunkSize = encoded.charAt(offset);
              break;
            }
            break outer;

          default :
            decoded[count++] = value;
            if ((offset += chunkSize) < length) {
              chunkSize = encoded.charAt(offset);
              continue outer;
            }
            // switch to the second encoded block
            encoded = "";
            length = encoded.length();
            chunkSize = '\b';
            offset = -1;
            break;
        }
        key = 50;
        offset++;
        chunk = encoded.substring(offset, offset + chunkSize);
        stage = 0;
      }
    }
    strings = decoded;
  }

}
