/*
 * Reads the end of a log Resource, bounded to MAX_LINES lines and MAX_CHARS characters, for
 * display. Any failure while reading is reported and replaced by a fixed fallback text, so
 * readTail never throws.
 */
package com.quarelia.util;

import com.quarelia.util.res.Resource;

class LogTail {
  
  static final int MAX_LINES = 100;
  static final int MAX_CHARS = 100000;
  
  final String logSource;

  private final Resource logStream;

  private static final String FALLBACK_TEXT;
  static {
    char[] chars = "".toCharArray();
    int i = 0;
    if (chars.length > 0) do {
      int key;
      switch (i % 7) {
        case 0: key = 115; break;
        case 1: key = 79; break;
        case 2: key = 27; break;
        case 3: key = 14; break;
        case 4: key = 80; break;
        case 5: key = 110; break;
        default: key = 31; break;
      }
      chars[i] = (char) (chars[i] ^ (33 ^ key));
      i++;
    } while (i < chars.length);
    FALLBACK_TEXT = new String(chars).intern();
  }
  
  LogTail(String logSource, Resource logStream) {
    this.logSource = logSource;
    this.logStream = logStream;
  }
  
  public String readTail() {
    try {
      // The resource yields at most MAX_CHARS characters of its end in the default charset, and
      // LogReader.readLines splits them on '\n' with a limit of MAX_LINES.
      String tail = LogReader.readLines(logStream.tail(Charsets.charsetOrDefault(), MAX_CHARS), false, '\n', MAX_LINES);
      if (tail.length() > MAX_CHARS) {
        // Keeps the last MAX_CHARS characters, so the newest text survives the cut.
        tail = tail.substring(tail.length() - MAX_CHARS, tail.length());
      }
      return tail;
    } catch (Throwable e) {
      ErrorReporter3.reportWithCaller(e);
      return FALLBACK_TEXT;
    }
  }
  
}
