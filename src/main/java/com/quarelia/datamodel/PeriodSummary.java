/*
 * Builds a time period from an XML element by reading the child texts for its name, code, start
 * and end dates, prefix, label, note and comment, then renders it as a display name or as a
 * multi-line report. Dates are parsed with a zone-aware format for the configured time zone and
 * kept as epoch milliseconds. For the report they are formatted again with the current locale.
 * Every child element name and label comes from a string table that the static initializer fills
 * before any instance exists.
 */
package com.quarelia.datamodel;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Element;

/**
 * Summarises a time period, as read from a time period XML element.
 */
public class PeriodSummary {
  /**
   * Each field comes from BeanXml.requireChildText; if the format cannot parse a date text,
   * ParseException is thrown and no object is built.
   */
  public PeriodSummary(Element c) throws IOException, ParseException {
    // The parse format follows TimeZoneSettings at construction time, so the same text gives
    // different epoch values under different zones.
    final SimpleDateFormat f = com.quarelia.util.DateFormatCache.getZonedDateFormat(
        com.quarelia.dm._legacy.TimeZoneSettings.getTimeZone());
    final boolean wasEnabled = isEnabled();
    this.name = com.quarelia.bean.BeanXml.requireChildText(c, PeriodSummary.strings[14]);
    this.code = com.quarelia.bean.BeanXml.requireChildText(c, PeriodSummary.strings[5]);
    // getTime turns the parsed Date into milliseconds since the epoch, which is what toReportText
    // wraps back into a Date.
    this.startDate = f.parse(com.quarelia.bean.BeanXml.requireChildText(c,
        PeriodSummary.strings[13])).getTime();
    this.endDate = f.parse(com.quarelia.bean.BeanXml.requireChildText(c,
        PeriodSummary.strings[16])).getTime();
    this.prefix = com.quarelia.bean.BeanXml.requireChildText(c, PeriodSummary.strings[17]);
    this.label = com.quarelia.bean.BeanXml.requireChildText(c, PeriodSummary.strings[9]);
    this.note = com.quarelia.bean.BeanXml.requireChildText(c, PeriodSummary.strings[3]);
    this.comment = com.quarelia.bean.BeanXml.requireChildText(c, PeriodSummary.strings[7]);
    if (wasEnabled) {
      com.quarelia.bean.Bean.setFlags(new String[3]);
    }
  }

  /**
   * @return The display name of this period; may be different from the name if there's a prefix.
   */
  public String getDisplayName() {
    // With a prefix, the result is the prefix, then table entry 10, then the name; a null prefix
    // gives the name alone.
    final StringBuilder sb = new StringBuilder();
    if (prefix != null) {
      sb.append(prefix + PeriodSummary.strings[10]);
    }
    sb.append(name);
    return sb.toString();
  }

  /**
   * @return This time period in a nice user-readable string.
   */
  public String toReportText() {
    // This format uses the current locale and the configured zone, unlike the parse format, so the
    // report shows dates in the reader's style.
    final SimpleDateFormat f = com.quarelia.util.DateFormatCache.forLocale(
        com.quarelia.util.Locales.current(),
        com.quarelia.dm._legacy.TimeZoneSettings.getTimeZone(),
        com.quarelia.util.WeekRules.DEFAULT).getDateTimeFormat();
    // Builds the report line by line from table labels set around the fields: prefix and label,
    // then name and code, then start and end times, then the note. The comment field is not
    // included.
    String s = PeriodSummary.strings[4] + prefix + PeriodSummary.strings[1] + label
        + PeriodSummary.strings[0];
    s += PeriodSummary.strings[15] + name + PeriodSummary.strings[2] + code
        + PeriodSummary.strings[6];
    s += PeriodSummary.strings[12]
        + f.format(new Date(startDate))
        + PeriodSummary.strings[11]
        + f.format(new Date(endDate)) + "\n";
    s += PeriodSummary.strings[8] + note + "\n";
    return s;
  }

  public final String name;
  public final String code;
  public final long startDate;
  public final long endDate;

  public final String prefix;
  public final String label;

  public final String note;
  public final String comment;

  /**
   * Holds 18 entries; the constructor and the two renderers use indices 0 to 17.
   */
  private final static String[] strings;

  // Decodes the string table from two encoded blocks, each segment XORed with a rotating key.
  static {
    final String[] decoded = new String[18];
    int count = 0;
    String encoded = "";
    int encodedLength = encoded.length();
    // Resets the shared flag before any constructor can read it.
    PeriodSummary.setEnabled(false);
    int segmentLength = 2;
    int position = -1;
    int seed = 29;
    boolean secondTable = false;
    if (encoded.length() == 0) strings = decoded; else while (true) {
      ++position;
      final char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        final int mask;
        switch (index % 7) {
          case 0:
            mask = 104;
            break;
          case 1:
            mask = 32;
            break;
          case 2:
            mask = 35;
            break;
          case 3:
            mask = 6;
            break;
          case 4:
            mask = 64;
            break;
          case 5:
            mask = 95;
            break;
          default:
            mask = 103;
            break;
        }
        chars[index] ^= seed ^ mask;
        ++index;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += segmentLength) < encodedLength) {
        segmentLength = encoded.charAt(position);
        continue;
      }
      // When the first block runs out, position, segment length and seed are reset for the second
      // block. Decoding keeps appending to the same array, so the second block's entries follow
      // those of the first.
      if (!secondTable) {
        secondTable = true;
        encoded = "";
        encodedLength = encoded.length();
        segmentLength = 7;
        position = -1;
        seed = 122;
        continue;
      }
      strings = decoded;
      break;
    }
  }

  /**
   * The flag is static and shared by all instances; each constructor reads it once at the start.
   */
  public static void setEnabled(boolean b) {
    PeriodSummary.enabled = b;
  }

  public static boolean isEnabled() {
    return enabled;
  }

  public static boolean isDisabled() {
    return !isEnabled();
  }

  private static boolean enabled;
}
