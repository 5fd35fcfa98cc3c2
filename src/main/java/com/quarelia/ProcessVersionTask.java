/*
 * A foreground task that runs an external command, reads its standard output and returns the first
 * capture group of a regular expression applied to it. A nonzero exit status or a missing match
 * both yield the empty string. Failures to start the process and interruptions propagate as
 * exceptions.
 */
package com.quarelia;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.quarelia.util.Charsets;
import com.quarelia.util.ProcessUtils;
import com.quarelia.util.StreamUtil;
import com.quarelia.util.TypedTask;

class ProcessVersionTask extends TypedTask<String> {
  private static final String[] STRINGS;
  
  static {
    String[] decoded = new String[3];
    unpack("", (char) 18, 123, decoded, 0);
    STRINGS = decoded;
  }

  ProcessVersionTask(String name) {
    super(name);
  }

  @Override protected String compute() throws IOException, InterruptedException {
    Process process = Runtime.getRuntime().exec(new String[]{STRINGS[1], STRINGS[0]});
    // The exit status is checked before any output is read, so a failing command returns without
    // parsing.
    if (ProcessUtils.waitFor(process) != 0) return "";

    String string = StreamUtil.readAll(new InputStreamReader(process.getInputStream(), Charsets.charsetOrDefault()));
    // Only the first match is used, and the pattern must define group 1.
    Matcher matcher = Pattern.compile(STRINGS[2]).matcher(string);
    return matcher.find() ? matcher.group(1) : "";
  }

  @Override protected boolean isBackground() {
    return false;
  }
  
  
  /** Decodes the length-prefixed segments of {@code packed} into {@code out}, starting at {@code count}. */
  private static int unpack(String packed, char firstLength, int mask, String[] out, int count) {
    int end = packed.length();
    int pos = -1;
    char segmentLength = firstLength;
    // Empty input leaves out unchanged and returns count. Otherwise a length char precedes every
    // segment after the first.
    if (packed.length() == 0) return count; else while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
      int j = 0;
      do {
        chars[j] = (char) (chars[j] ^ (mask ^ keyAt(j)));
        j++;
      } while (j < chars.length);
      out[count++] = new String(chars).intern();
      pos += segmentLength;
      if (pos >= end) return count;
      segmentLength = packed.charAt(pos);
    }
  }
  
  
  /**
   * A seven-entry repeating key, combined with the mask for each char position.
   */
  private static int keyAt(int index) {
    switch (index % 7) {
      case 0: return 85;
      case 1: return 4;
      case 2: return 4;
      case 3: return 27;
      case 4: return 103;
      case 5: return 64;
      default: return 81;
    }
  }

}
