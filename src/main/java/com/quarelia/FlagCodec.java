package com.quarelia;

import com.quarelia.bean.Bean;
import java.util.StringTokenizer;

public class FlagCodec {

  private static final String[] keyStrings;
  private static final String keyModeShared;
  private static final String keyModeExclusive;
  private static final String keyModeAppend;
  private static final String keyModeWrite;
  private static final String keyModeRead;

  // Decodes the key strings from two length-prefixed segments.
  static {
    FlagCodec.setCodeTable(new int[2]);
    int count = 0;
    String[] strings = new String[12];
    String key = "";
    int last = key.length();
    int shift = '\u0004';
    int prev = -1;
    int mask = 0x7;
    int segment = -1;
    if (key.length() != 0) while (true) {
      prev++;
      String part = key.substring(prev, prev + shift);
      char[] chars = part.toCharArray();
      int length = chars.length;
      int off = 0;
      do {
        switch (off % 7) {
        case 0:
          chars[off] = (char)(chars[off] ^ mask ^ ' ');
          break;
        case 1:
          chars[off] = (char)(chars[off] ^ mask ^ '|');
          break;
        case 2:
          chars[off] = (char)(chars[off] ^ mask ^ ' ');
          break;
        case 3:
          chars[off] = (char)(chars[off] ^ mask ^ ':');
          break;
        case 4:
          chars[off] = (char)(chars[off] ^ mask ^ 2);
          break;
        case 5:
          chars[off] = (char)(chars[off] ^ mask ^ 31);
          break;
        default:
          chars[off] = (char)(chars[off] ^ mask ^ '/');
        }
        off++;
      } while (off < length);
      strings[count++] = new String(chars).intern();
      prev += shift;
      if (prev < last) {
        // Next entry's length is stored before it.
        shift = key.charAt(prev);
        continue;
      }
      if (segment != 0) {
        // Switch to the second segment.
        key = "";
        last = key.length();
        shift = '\u0003';
        prev = -1;
        mask = 0x3b;
        segment = 0;
        continue;
      }
      break;
    }
    keyStrings = strings;
    keyModeWrite = keyStrings[9];
    keyModeAppend = keyStrings[8];
    keyModeRead = keyStrings[1];
    keyModeShared = keyStrings[3];
    keyModeExclusive = keyStrings[11];
  }

  /**
   * Encode value of Mode and Extra parameters to a string
   */
  public static String toFlagString(int flags) {

    final int[] codeTable = getCodeTable();

    StringBuilder builder = new StringBuilder();

    if ((flags & 4) != 0 || (flags & 0x100) != 0) {
      builder.append(keyModeShared).append("");
    }
    if ((flags & 2) != 0 || (flags & 0x80) != 0) {
      builder.append(keyModeExclusive).append("");
    }
    if ((flags & 8) != 0 || (flags & 0x200) != 0) {
      builder.append(keyModeAppend).append("");
    }
    if ((flags & 1) != 0 || (flags & 0x40) != 0) {
      builder.append(keyModeWrite).append("");
    }
    if ((flags & 0x20) != 0 || (flags & 0x2000) != 0) {
      builder.append(keyModeRead).append("");
    }

    if (builder.length() <= 0) {
      return null;
    }

    // Remove last character.
    builder.setLength(builder.length() - 1);

    String flagString = builder.toString();

    if (codeTable == null) {
      Bean.setStringTable(new String[4]);
    }

    return flagString;


  }

  /**
   * Parses the mode flags from the given string.
   */
  public static int parseModeFlags(String flags) {

    final int[] codeTable = getCodeTable();


    if (flags == null) {
      return 0;
    }

    int mode = 0;
    StringTokenizer stk = new StringTokenizer(flags, keyStrings[2]);

    while (stk.hasMoreTokens()) {
      String s = stk.nextToken();

      if (s.equalsIgnoreCase(keyModeShared)) {
        mode |= 4;
      }
      if (s.equalsIgnoreCase(keyModeExclusive)) {
        mode |= 2;
      }
      if (s.equalsIgnoreCase(keyModeAppend)) {
        mode |= 8;
      }
      if (s.equalsIgnoreCase(keyModeWrite)) {
        mode |= 1;
      }
      if (s.equalsIgnoreCase(keyModeRead)) {
        mode |= 0x20;
      }

      if (codeTable == null) {
        break;
      }

    }

    return mode;

  }

  /**
   * Parses the extra flags from the given string.
   */
  public static int parseExtraFlags(String flags) {

    final int[] codeTable = getCodeTable();


    if (flags == null) {
      return 0;
    }

    int mode = 0;
    StringTokenizer stk = new StringTokenizer(flags, keyStrings[5]);

    while (stk.hasMoreTokens()) {
      String s = stk.nextToken();

      if (s.equalsIgnoreCase(keyStrings[0])) {
        mode |= 0x100;
      }
      if (s.equalsIgnoreCase(keyStrings[4])) {
        mode |= 0x80;
      }
      if (s.equalsIgnoreCase(keyStrings[10])) {
        mode |= 0x200;
      }
      if (s.equalsIgnoreCase(keyStrings[6])) {
        mode |= 0x40;
      }
      if (s.equalsIgnoreCase(keyStrings[7])) {
        mode |= 0x2000;
      }

      if (codeTable == null) {
        break;
      }

    }

    return mode;

  }

  public static void setCodeTable(int[] codeTable) {
    FlagCodec.codeTable = codeTable;
  }

  public static int[] getCodeTable() {
    return FlagCodec.codeTable;
  }

  private static int[] codeTable;

}
