/*
 * Holds a number format's prefix and suffix characters, with BLANK meaning none, and moves them to
 * and from a row's flag fields. write stores each symbol as a one-character string or null and
 * also records whether the format is a percent format. read rebuilds the symbols from the first
 * character of each stored string.
 */
package com.quarelia;

// Prefix and suffix symbols of a number format, with their own load/save methods.
public class FormatSymbols {

  public static final char PLUS_SIGN = '+';
  public static final char BLANK = ' ';

  public char prefix = BLANK;
  public char suffix = BLANK;

  public FormatSymbols() {
    this(BLANK, BLANK);
  }

  public FormatSymbols(char prefix, char suffix) {
    this.prefix = prefix;
    this.suffix = suffix;
  }

  public boolean isPercent() {
    return suffix == '%';
  }

  public void write(DataTable2 u, int ci) {

    // A BLANK symbol is stored as null rather than as a space.
    String a_prefix = (prefix == BLANK) ? null : String.valueOf(prefix);
    String a_suffix = (suffix == BLANK) ? null : String.valueOf(suffix);

    CaseInsensitiveName it = u.getRecord(ci);

    FilterFlags.PrefixFlag.setString(it, a_prefix);
    FilterFlags.SuffixFlag.setString(it, a_suffix);
    FilterFlags.PercentFlag.setBoolean(it, isPercent());

    // A '%' suffix ends up only as PercentFlag=true. The suffix string written just above is
    // cleared again.
    if (isPercent()) {
      FilterFlags.SuffixFlag.setString(it, (String) null);
    }

  }

  /**
   * Load the symbols from the Item record.
   * 
   * @see FormatSymbols#write(DataTable2, int)
   */
  public static FormatSymbols read(DataTable2 column, int rowIndex) {

    AbstractNode row = column.getRow(rowIndex);

    String a_prefix = BindingHelper.getString(row, FilterFlags.PrefixFlag, null);
    // A null or empty string gives BLANK. A longer string keeps only its first character, so "ab"
    // gives 'a'.
    char prefix = (a_prefix == null || a_prefix.length() == 0) ? BLANK : a_prefix.charAt(0);
    String a_suffix = BindingHelper.getString(row, FilterFlags.SuffixFlag, null);
    char suffix = (a_suffix == null || a_suffix.length() == 0) ? BLANK : a_suffix.charAt(0);

    return new FormatSymbols(prefix, suffix);

  }

}
