/*
 * Produces a report string by passing one request, a timestamp, a missing-parameter check and the
 * provider registry to each registered ValueFormatter in turn, returning the first non-null
 * message or a default text. codeOf separately maps error names to numeric codes. A static flag
 * can cut the formatter loop short after the first formatter. All texts come from the table that
 * the static initializer fills, and generateReport hands the work to ReentrantGate.runGuarded
 * rather than calling buildReport directly.
 */
package com.quarelia;

import com.quarelia.util.ErrorReporter2;

import java.util.Date;

public class ReportBuilder {

  private static final String[] strings;

  private static boolean flagged;

  /**
   * The flag is read once at the start, so a setFlagged call made while the loop runs does not
   * change this report.
   */
  static String buildReport(ClientContext req, boolean verbose) {
    boolean FORGET_LAST_ERROR = isFlagged();

    ErrorReporter2.log(strings[13], (Object) null);

    ProviderInfo REG = ProviderRegistry.getInstance();
    // Fails before any formatter runs, because each formatter receives the registry.
    if (REG == null) {
      throw new NullPointerException(strings[17]);
    }

    // One timestamp is taken and passed to each formatter, so all of them see the same time.
    long T = new Date().getTime();
    ErrorReporter2.log(strings[14], (Object) (T + strings[5] + new Date(T) + ""));

    // True when the request lacks the parameter named by strings[11]; computed once and shared by
    // every formatter call.
    boolean noAuth = req.getParameter(strings[11]) == null;

    for (ValueFormatter V : ValueFormatter.formatters) {
      ErrorReporter2.log(strings[0], (Object) V.getClass().getSimpleName());
      String msg = V.format(req, verbose, T, noAuth, REG);
      ErrorReporter2.log(strings[1] + V.getClass().getSimpleName() + "", (Object) (strings[19] + msg));
      if (msg != null) {
        return msg;
      }

      // When flagged, the loop ends after the first formatter returns null, so later formatters
      // are never asked.
      if (FORGET_LAST_ERROR) {
        break;
      }

    }

    // Reached only when no consulted formatter returned a message.
    return strings[2];
  }

  /**
   * Checks run in order with case ignored, so the first matching entry decides the code; unmatched
   * text gives 8900, and a null error throws NullPointerException from equalsIgnoreCase.
   */
  public static int codeOf(String error) {
    if (error.equalsIgnoreCase(strings[15]))
      return 8901;
    if (error.equalsIgnoreCase(strings[9]))
      return 8902;
    if (error.equalsIgnoreCase(strings[12]))
      return 8903;
    if (error.equalsIgnoreCase(strings[18]))
      return 8904;
    if (error.equalsIgnoreCase(strings[7]))
      return 8905;
    if (error.equalsIgnoreCase(strings[8]))
      return 8906;
    if (error.equalsIgnoreCase(strings[16]))
      return 8909;
    if (error.equalsIgnoreCase(strings[6]))
      return 8914;
    if (error.equalsIgnoreCase(strings[20]))
      return 8910;
    if (error.equalsIgnoreCase(strings[3]))
      return 8911;
    if (error.equalsIgnoreCase(strings[10]))
      return 8912;
    if (error.equalsIgnoreCase(strings[4]))
      return 8913;
    return 8900;
  }

  public static void setFlagged(boolean FLAGGED) {
    ReportBuilder.flagged = FLAGGED;
  }

  public static boolean isFlagged() {
    return flagged;
  }

  public static boolean isUnflagged() {
    return !isFlagged();
  }

  static {
    String[] decoded = new String[21];
    int count = 0;
    // Cleared during class initialisation, so the formatter loop is not cut short until
    // setFlagged(true) is called.
    setFlagged(false);
    // Decodes the packed string tables: two passes, each chunk prefixed by its length.
    String packed = "";
    int packedLength = packed.length();
    int chunkLength = '\r';
    int pos = -1;
    int key = 115;
    boolean secondPass = false;
    // Each chunk's characters are XORed with key ^ mask, where the mask cycles through seven
    // values by position within the chunk; decoded strings are interned and stored in order into
    // the 21 slots.
    if (packedLength > 0) while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 85;
            break;
          case 1:
            mask = 10;
            break;
          case 2:
            mask = 31;
            break;
          case 3:
            mask = 44;
            break;
          case 4:
            mask = 41;
            break;
          case 5:
            mask = 33;
            break;
          default:
            mask = 53;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      if (secondPass) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = '\n';
      pos = -1;
      key = 111;
      secondPass = true;
    }
    strings = decoded;
  }

  /**
   * Passes a ReportRequest2 holding the request and verbosity to ReentrantGate.runGuarded and
   * returns whatever string that call yields.
   */
  public static String generateReport(ClientContext req, boolean verbose) {
    return ReentrantGate.runGuarded(new ReportRequest2(req, verbose));
  }

}
