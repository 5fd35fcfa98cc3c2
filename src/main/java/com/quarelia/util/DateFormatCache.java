/*
 * Each thread gets its own DateFormatCache for every FormatSettings (locale, time zone and week
 * rules) it asks for. forKey creates the cache on first request and returns the same one on later
 * requests from that thread. A cache builds each SimpleDateFormat lazily: named patterns come from
 * DatePatterns, and arbitrary patterns are kept in a map by pattern text. It also remembers parsed
 * dates in a bounded cache. The static helpers work out a FormatSettings from a zone or locale,
 * fetch the thread's cache, then ask it for the format. When SizeAndTimeFormatter.checkEnabled is
 * set, formats are SafeDateFormat instances tied to their cache, and checkThread reports use from
 * another thread.
 */
package com.quarelia.util;

import com.google.common.cache.CacheBuilder;
import com.quarelia.SeeAlso;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * 
 * Per-thread cache of date formats and parsed dates for a given locale,
 * time zone and week rules.
 * 
 */
@SeeAlso("com.quarelia.util.collections.mapcache.ThreadLocalHashMap()")
public class DateFormatCache {

  /** The locale of the program's own texts (logs), as {@link Locales#DEFAULT}. */
  public static final Locale DEFAULT = Locales.DEFAULT;

  /**
   * Created at the end of the static initializer, after the strings table, so forKey is ready once
   * the class is loaded.
   */
  private static final ThreadLocalCache<FormatSettings, DateFormatCache> instances;

  /**
   * Fixes the locale, time zone and week rules for every format and parse this cache produces.
   */
  private final FormatSettings key;
  private final Thread owner;
  /**
   * Concurrency level 1 suits a cache meant for a single owning thread. The builder caps it at
   * 10000 parsed texts.
   */
  private final LazyCache<String, DateHolder> parsedDates = new LazyCache<String, DateHolder>((CacheBuilder) CacheBuilder.newBuilder().concurrencyLevel(1).maximumSize(10000));
  private SimpleDateFormat dateTimeFormat;
  private SimpleDateFormat dateFormat;
  private SimpleDateFormat timeFormat;
  private SimpleDateFormat longDateFormat;
  private SimpleDateFormat shortDateTimeFormat;
  private SimpleDateFormat isoFormat;
  private SimpleDateFormat compactFormat;
  /**
   * Stays null until the first getFormat call creates the map.
   */
  private Map<String, SimpleDateFormat> formatsByPattern = null;
  private LocaleEntries localeEntries;
  /**
   * Set true by the static initializer. In the shown code only isEnabled and isDisabled read it;
   * checkThread and createFormat test SizeAndTimeFormatter.checkEnabled instead.
   */
  private static boolean enabled;
  private static final String[] strings;
  static {
    // Holds 15 entries, which the pattern getters read by index.
    String[] s = new String[15];
    int si = 0;

    DateFormatCache.setEnabled(true);

    // the strings are held in two encoded pools of length-prefixed chunks
    String pool = "";
    int poolLength = "".length();
    char chunkLength = '\u0017';
    int key = 4;
    boolean lastPool = false;
    int pos = -1;
    while (!pool.isEmpty())
      {
        pos++;
        char[] chars = pool.substring(pos, pos + chunkLength).toCharArray();
        int i = 0;
        do
          {
            int mask;
            switch (i % 7)
              {
                case 0:
                  mask = 103;
                  break;
                case 1:
                  mask = 89;
                  break;
                case 2:
                  mask = 70;
                  break;
                case 3:
                  mask = 54;
                  break;
                case 4:
                  mask = 93;
                  break;
                case 5:
                  mask = 79;
                  break;
                default:
                  mask = 28;
                  break;
              }
            // Each character is XORed with the pool's key combined with a mask that cycles through
            // seven values by position.
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
          }
        while (i < chars.length);
        s[si++] = new String(chars).intern();
        // The character after a chunk gives the next chunk's length. When the first pool runs out,
        // the second pool starts with its own length and key, and the loop stops after it.
        if ((pos += chunkLength) < poolLength)
          {
            chunkLength = pool.charAt(pos);
            continue;
          }
        if (lastPool)
          {
            break;
          }
        pool = "";
        poolLength = "".length();
        chunkLength = '\u001c';
        key = 53;
        pos = -1;
        lastPool = true;
      }

    strings = s;
    instances = new ThreadLocalCache<FormatSettings, DateFormatCache>();
  }

  private DateFormatCache(FormatSettings k)
    {
      this(k, Thread.currentThread());
    }

  private DateFormatCache(FormatSettings k, Thread t)
    {
      this.key = k;

      // the thread this cache belongs to, verified by checkThread()
      this.owner = t;
    }

  /**
   * Does nothing when checks are off or when the caller is the owner. Otherwise it passes a text
   * naming the expected and actual thread to ErrorReporter2 and then returns normally.
   */
  void checkThread()
    {
      // checks only run when enabled
      if (SizeAndTimeFormatter.checkEnabled == false)
        {
          return;
        }

      Thread currentThread = Thread.currentThread();
      if (currentThread == this.owner)
        {
          return;
        }
      Thread expected = owner;
      String[] texts = strings;

      ErrorReporter2.report((Object) (texts[4] + expected + texts[14] + currentThread + ""));
    }

  /**
   * 
   * Parse a text time date according to the cache key initiated
   * for this container.
   * 
   */
  public Date parseDate(String string)
    {
      // The date is wrapped in a holder before it is stored, so even a null parse result is
      // cached. A repeated text then returns that stored date without parsing again.
      DateHolder holder = parsedDates.get(string);
      if (holder == null)
        {
          java.util.Date date = getLocaleEntries().parse(string, -1);
          holder = new DateHolder(date);
          parsedDates.put2(string, holder);
        }
      return holder.date;
    }

  /** The date formats that dates written in the locale of the key are parsed with. */
  LocaleEntries getLocaleEntries()
    {
      // Lazy and unsynchronized, since each instance is meant for its owner thread only.
      if (localeEntries == null)
        {
          localeEntries = new LocaleEntries(key);
        }
      return localeEntries;
    }

  public SimpleDateFormat getDateTimeFormat()
    {
      // Each named format is built once per cache and then shared. A caller that changes it, for
      // example its time zone, changes it for every later caller on this thread.
      if (dateTimeFormat == null)
        {
          String format = DatePatterns.localizedDatePattern(2, key.locale);
          dateTimeFormat = createFormat(format);
        }
      return dateTimeFormat;
    }

  public SimpleDateFormat getDateFormat()
    {
      if (dateFormat == null)
        {
          String format = DatePatterns.localizedDatePattern(1, key.locale);
          dateFormat = createFormat(format);
        }
      return dateFormat;
    }

  public SimpleDateFormat getTimeFormat()
    {
      if (timeFormat == null)
        {
          String format = DatePatterns.localizedTimePattern(2, key.locale);
          timeFormat = createFormat(format);
        }
      return timeFormat;
    }

  public SimpleDateFormat getLongDateFormat()
    {
      if (longDateFormat == null)
        {
          // Built from the time pattern, the same as longTime returns.
          String format = DatePatterns.localizedTimePattern(1, key.locale);
          longDateFormat = createFormat(format);
        }
      return longDateFormat;
    }

  /** The long time format of this cache's locale (as {@link #getLongDateFormat()}). */
  public SimpleDateFormat longTime()
    {
      return getLongDateFormat();
    }

  public SimpleDateFormat getShortDateTimeFormat()
    {
      if (shortDateTimeFormat == null)
        {
          String format = DatePatterns.localizedDateTimePattern(2, 2, key.locale);
          shortDateTimeFormat = createFormat(format);
        }
      return shortDateTimeFormat;
    }

  public SimpleDateFormat getIsoFormat()
    {
      if (isoFormat == null)
        {
          String format = DatePatterns.mediumDateShortTimePattern(key.locale);
          isoFormat = createFormat(format);
        }
      return isoFormat;
    }

  public SimpleDateFormat getCompactFormat()
    {
      if (compactFormat == null)
        {
          String f = DatePatterns.localizedDateTimePattern(2, 1, key.locale);
          compactFormat = createFormat(f);
        }
      return compactFormat;
    }

  public SimpleDateFormat getDefaultFormat()
    {
      // Goes through getFormat, so it shares one instance with any getFormat call for the same
      // pattern.
      String pattern = strings[1];
      return getFormat(pattern);
    }

  /** A new formatter of this cache's default date format, that the caller may use on its own thread. */
  public SimpleDateFormat createFormatter()
  {
    // The clone is a separate instance. Changing or sharing it leaves this cache's shared default
    // format untouched.
    return (SimpleDateFormat) getDefaultFormat().clone();
  }

  public SimpleDateFormat getTimeOnlyFormat()
    {
      String pattern = strings[0];
      return getFormat(pattern);
    }

  public SimpleDateFormat getZoneFormat()
    {
      String s = strings[12];
      return getFormat(s);
    }

  /**
   * Keeps one format for each distinct pattern text, and entries are never removed. The map
   * therefore grows with the number of different patterns used on this thread.
   */
  public SimpleDateFormat getFormat(String pattern)
    {
      if (formatsByPattern == null)
        {
          formatsByPattern = new HashMap<String, SimpleDateFormat>();
        }
      SimpleDateFormat result = formatsByPattern.get(pattern);
      if (result == null)
        {
          result = createFormat(pattern);
          formatsByPattern.put(pattern, result);
        }
      return result;
    }

  private SimpleDateFormat createFormat(String pattern)
    {
      final SimpleDateFormat simpleDateFormat;

      // When checks are off, a plain pattern format is used. When they are on, a format is used
      // that can report use from other threads through this cache.
      if (SizeAndTimeFormatter.checkEnabled == false)
        {
          simpleDateFormat = DateFormats.patternFormat(pattern, key);
        }
      else
        {
          // a format that checks it is used from the owning thread
          simpleDateFormat = new SafeDateFormat(this, pattern, key);
        }

      return simpleDateFormat;
    }

  /**
   * 
   * Returns the current thread's cache for the given context, creating it if needed.
   * 
   */
  public static DateFormatCache forKey(final FormatSettings key1)
    {
      // The map belongs to the current thread. Settings built separately, as the forLocale methods
      // do, reach the same cache only if FormatSettings equality matches them.
      Map<FormatSettings, DateFormatCache> map = instances.getMap();
      DateFormatCache cache = map.get(key1);
      if (cache == null)
        {
          // we create a new cache for a given key so we (and other
          // callers) can use it later in this thread
          cache = new DateFormatCache(key1);
          map.put(key1, cache);
        }

      return cache;
    }

  public static DateFormatCache forLocale(final Locale locale, final TimeZone zone, final WeekRules rules)
    {
      final FormatSettings context = new FormatSettings(locale, zone, rules);
      return forKey(context);
    }

  /** The cache for the locale, in the system's time zone with the locale's week rules. */
  public static DateFormatCache forLocale(final Locale locale)
    {
      // The week rules come from FormatSettings.of for the locale. The zone is read from
      // TimeZone.getDefault at each call.
      return forKey(FormatSettings.of(locale, TimeZone.getDefault()));
    }

  public static SimpleDateFormat formatFor(final FormatSettings key)
    {
      // Does the same as formatForKey: both hand back defaultFormat for the key.
      return defaultFormat(key);
    }

  public static SimpleDateFormat formatForKey(final FormatSettings key1)
    {
      return defaultFormat(key1);
    }

  public static SimpleDateFormat defaultFormat(final FormatSettings key)
    {
      String pattern = strings[9];
      // Unlike the instance getters, this does not go through a per-thread cache. It asks
      // FlexibleDateFormat for the instance.
      return FlexibleDateFormat.getInstance(pattern, false, key);
    }

  public static SimpleDateFormat formatWithZone(final String pattern, final TimeZone timeZone)
    {
      // Only the zone is given, so the rest of the settings come from FormatSettings.forTimeZone.
      final FormatSettings key = FormatSettings.forTimeZone(timeZone);
      return forKey(key).getFormat(pattern);
    }

  /**
   * 
   * @param pattern
   * @param timeZone
   * @return a SimpleDateFormat for the given time zone, the current system locale and the default week rules.
   * 
   * @see DateFormatCache#forLocale(Locale, TimeZone, WeekRules)
   */
  public static SimpleDateFormat formatWithSystemZone(final String pattern, final TimeZone timeZone)
    {
      // Uses the system locale and default week rules with the given zone, then the pattern map of
      // that thread's cache.
      DateFormatCache cache = DateFormatCache.forLocale(Locales.systemLocale(), timeZone, WeekRules.DEFAULT);
      return cache.getFormat(pattern);
    }

  public static SimpleDateFormat getZonedTimeFormat(final TimeZone timeZone)
    {
      String pattern = strings[8];
      return formatWithZone(pattern, timeZone);
    }

  public static SimpleDateFormat getZonedDateFormat(final TimeZone timeZone)
    {
      String pattern = strings[3];
      return formatWithZone(pattern, timeZone);
    }

  public static SimpleDateFormat getZonedLongFormat(final TimeZone timeZone)
    {
      final String key = strings[11];
      return formatWithZone(key, timeZone);
    }

  /** The format of the time stamps of log records: ISO, in this machine's time zone. */
  public static SimpleDateFormat timestampFormat()
    {
      // The zone comes from SystemTimeZones.system at each call, so the format follows whatever
      // zone that returns.
      return getZonedIsoFormat(SystemTimeZones.system());
    }

  public static SimpleDateFormat getZonedIsoFormat(final TimeZone timeZone)
    {
      String pattern = strings[6];
      return formatWithZone(pattern, timeZone);
    }

  public static SimpleDateFormat getZonedCompactFormat(final TimeZone timeZone)
    {
      FormatSettings context = FormatSettings.forTimeZone(timeZone);
      DateFormatCache cache = DateFormatCache.forKey(context);
      return cache.getDefaultFormat();
    }

  public static SimpleDateFormat formatFor(final String pattern)
    {
      // Uses the settings FormatSettings.current returns at the moment of the call.
      return forKey(FormatSettings.current()).getFormat(pattern);
    }

  public static Date parseWithZone(final String text, final TimeZone zone)
    {
      // Parsed texts are cached per zone in the calling thread's cache, so repeating the same text
      // and zone skips parsing.
      final DateFormatCache cache = forLocale(Locales.systemLocale(), zone, WeekRules.DEFAULT);
      return cache.parseDate(text);
    }

  public static SimpleDateFormat getSystemTimeFormat()
    {
      String pattern = strings[5];
      // Every getSystem format uses SystemTimeZones.fixedZone, so they all share one cache per
      // thread.
      return forKey(FormatSettings.forTimeZone(SystemTimeZones.fixedZone)).getFormat(pattern);
    }

  public static SimpleDateFormat getSystemDateFormat()
    {
      String pattern = strings[2];
      return forKey(FormatSettings.forTimeZone(SystemTimeZones.fixedZone)).getFormat(pattern);
    }

  public static SimpleDateFormat getSystemLongFormat()
    {
      String pattern = strings[10];
      return forKey(FormatSettings.forTimeZone(SystemTimeZones.fixedZone)).getFormat(pattern);
    }

  public static SimpleDateFormat getSystemDateTimeFormat()
    {
      String pattern = strings[13];
      return forKey(FormatSettings.forTimeZone(SystemTimeZones.fixedZone)).getFormat(pattern);
    }

  public static SimpleDateFormat getSystemIsoFormat()
    {
      String pattern = strings[7];
      return forKey(FormatSettings.forTimeZone(SystemTimeZones.fixedZone)).getFormat(pattern);
    }

  public static void logWithTime(String msg)
    {
      PrintStream stream = System.err;
      // now formats the current millisecond through getSystemDateTimeFormat, which uses the
      // calling thread's cache.
      String timestamp = now();
      stream.println(timestamp + " " + msg);
    }

  public static String now()
    {
      long msecs = System.currentTimeMillis();
      return formatMillis(msecs);
    }

  public static String formatMillis(final long ms2)
    {
      final Date date = new Date(ms2);
      return formatDate(date);
    }

  public static String formatDate(Date date)
    {
      return getSystemDateTimeFormat().format(date);
    }

  public static void setEnabled(boolean checksEnabled)
    {
      // Changes only this flag. Formats that were already created keep the kind they were built
      // as.
      enabled = checksEnabled;
    }

  public static boolean isEnabled()
    {
      return enabled;
    }

  public static boolean isDisabled()
    {
      return isEnabled() == false;
    }
}
