package com.quarelia.dm._legacy;

/**
 * The built-in number formats of a sheet's cell formats, by their format index.
 * An index that is not built in names a format that the file itself defines.
 */
public final class NumberFormats {

  /** Built-in format codes by index; null where the index is not built in. */
  private static final String[] CODES = new String[50];

  static {
    CODES[0] = "General";
    CODES[1] = "0";
    CODES[2] = "0.00";
    CODES[3] = "#,##0";
    CODES[4] = "#,##0.00";
    CODES[9] = "0%";
    CODES[10] = "0.00%";
    CODES[11] = "0.00E+00";
    CODES[12] = "# ?/?";
    CODES[13] = "# ??/??";
    CODES[14] = "m/d/yy";
    CODES[15] = "d-mmm-yy";
    CODES[16] = "d-mmm";
    CODES[17] = "mmm-yy";
    CODES[18] = "h:mm AM/PM";
    CODES[19] = "h:mm:ss AM/PM";
    CODES[20] = "h:mm";
    CODES[21] = "h:mm:ss";
    CODES[22] = "m/d/yy h:mm";
    CODES[37] = "#,##0 ;(#,##0)";
    CODES[38] = "#,##0 ;[Red](#,##0)";
    CODES[39] = "#,##0.00;(#,##0.00)";
    CODES[40] = "#,##0.00;[Red](#,##0.00)";
    CODES[45] = "mm:ss";
    CODES[46] = "[h]:mm:ss";
    CODES[47] = "mm:ss.0";
    CODES[48] = "##0.0E+0";
    CODES[49] = "@";
  }

  private NumberFormats() {
  }

  /** The format a new cell format starts with: "General". */
  public static short defaultFormatIndex() {
    return 0;
  }

  /** The built-in format code of the index, or null when the file defines the format itself. */
  public static String formatCode(int index) {
    if (index < 0 || index >= CODES.length) {
      return null;
    }
    return CODES[index];
  }

  /** Whether the built-in format at the index shows a date or a time. */
  public static boolean isDateFormat(int index) {
    return (index >= 14 && index <= 22) || (index >= 45 && index <= 47);
  }
}
