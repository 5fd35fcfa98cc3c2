package com.quarelia.standardviews;

import com.quarelia.util.FormatSettings;

import java.text.DateFormat;
import java.text.Format;
import java.text.ParseException;
import java.util.Date;

/**
 * Shortens a date that is written in the column's format: each level writes the date again in a shorter style of the
 * format options' locale and time zone (level 1 the medium date and time, level 2 the medium date, level 3 the short
 * date).
 */
public class OptionsFormatter extends FormatterBase {

  private final DateFormat[] levelFormats;

  protected OptionsFormatter(Format format, FormatSettings options) {
    super(format);
    this.levelFormats = new DateFormat[] {
      DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, options.locale),
      DateFormat.getDateInstance(DateFormat.MEDIUM, options.locale),
      DateFormat.getDateInstance(DateFormat.SHORT, options.locale),
    };
    for (int i = 0; i < levelFormats.length; i++) {
      levelFormats[i].setTimeZone(options.timeZone);
    }
  }

  @Override
  public final boolean filter(StringBuilder sb, int filterDigits) {
    if ( (filterDigits < 1) || (filterDigits > levelFormats.length) ) return false;
    final String str = sb.toString();
    // The text is the column's format, or the style of an earlier level.
    Date date = parse(format, str);
    for (int i = 0; (date == null) && (i < filterDigits - 1); i++) {
      date = parse(levelFormats[i], str);
    }
    if (date == null) return false;
    final String s = levelFormats[filterDigits - 1].format(date);
    if (s.length() < str.length()) {
      sb.replace(0, sb.length(), s);
    }
    return true;
  }

  private static Date parse(Format f, String str) {
    try {
      return (Date) f.parseObject(str);
    } catch (ParseException e) {
      return null;
    } catch (ClassCastException e) {
      return null;
    }
  }

}
