/*
 * Appends one line of startup timings to a report file named by a system property, then ends the
 * JVM. run() calls writeExitReport(), which reads an address property and a file-name property,
 * writes a column header line when the file is new, and then appends one record. The record holds
 * an id, a date, elapsed seconds, the build, the address and the host name. Elapsed times are
 * measured from DisplayEnvironment.buildTimestamp to AppLauncher.startTime and to Startup's
 * first-paint and window-ready times. Text comes from a table that the static initializer fills
 * when the class loads.
 */
package com.quarelia.pub;

import com.quarelia.AppLauncher;
import com.quarelia.DisplayEnvironment;
import com.quarelia.FeatureFlags;
import com.quarelia.SeeAlso;
import com.quarelia.util.Charsets;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.LocalHost;
import com.quarelia.util.Locales;
import com.quarelia.util.ReportFields;
import com.quarelia.util.SystemInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

/**
 * Appends startup timing information to a report file,
 * then exits the program.
 */
public class ExitLogger {

  private static final String reportHeader;

  private static final String reportFooter;

  public static void run() {
    try {
      writeExitReport();
    } catch (Exception ex) {
      // Only failures from before the file is opened reach this catch, such as the missing
      // file-name property; later failures never arrive here, because the finally block below
      // calls System.exit first.
      ErrorReporter2.logError(strings[17], ex);
    }
  }

  @SeeAlso("java.text.NumberFormat.format(double)")
  private static void writeExitReport() throws Exception {
    String reportAddress;
    String reportFileName;
    try {
      reportAddress = System.getProperty(strings[5], null);
      // With no address property nothing is written and the program is not exited here.
      if (reportAddress == null) { return; }

      reportFileName = System.getProperty(strings[8], null);
      try {
        // A missing file name is an error rather than a silent return, so run() logs it.
        if (reportFileName == null) { throw new Exception(strings[10]); }
      } catch (SecurityException ex) {
        // checkSecurity returns its argument unchanged, so this rethrows to the outer catch, which
        // returns quietly.
        throw checkSecurity(ex);
      }
    } catch (SecurityException ex) {
      // Not allowed to read the settings
      return;
    }

    File reportFile = new File(reportFileName);
    PrintWriter w = null;
    try {

      // If the file did not exist previously, write a header first
      if (!reportFile.exists()) {
        // The exists() test has to come before this open, because opening in append mode creates
        // the file; this writer is then reused for the record below.
        w = new PrintWriter(new OutputStreamWriter(new FileOutputStream(reportFile, true), Charsets.UTF8Default));
        w.print(strings[14]);
        w.print("");
        w.print(strings[6]);
        w.print("");
        w.print(strings[0]);
        w.print("");
        w.print(strings[4]);
        w.print("");
        w.print(strings[2]);
        w.print("");
        w.print(strings[1]);
        w.print("");
        w.print(strings[13]);
        w.print("");
        w.print(strings[3]);
        w.print("");
        w.print(strings[11]);
        w.print("");
        w.print(strings[9]);
        w.println();
      }

      // Append this report
      if (w == null) {
        // For an existing file, append mode keeps the earlier records and adds no header.
        w = new PrintWriter(new OutputStreamWriter(new FileOutputStream(reportFile, true), Charsets.UTF8Default));
      }

      String id = ReportFields.getId();
      String build =
          FeatureFlags.getVersion() + " " + SystemInfo.getOsName();

      // Compute elapsed times
      double totalDuration = (AppLauncher.startTime - DisplayEnvironment.buildTimestamp) / 1000d; // second
      // Each time is converted from milliseconds to seconds against the same build timestamp.
      double firstPaint = (Startup.firstPaintTime - DisplayEnvironment.buildTimestamp) / 1000d; // second
      double windowReady = (Startup.windowReadyTime - DisplayEnvironment.buildTimestamp) / 1000d; // second
      // For example, with the build at 1000 ms, first paint at 3500 ms and the window ready at
      // 4250 ms, firstPaint is 2.5, windowReady is 3.25 and this delta is 0.75.
      double windowReadyDelta = windowReady - firstPaint;

      // Format the times
      NumberFormat formatter  = new DecimalFormat(strings[7], new DecimalFormatSymbols(Locales.defaultLocale));
      // One formatter is used for all four times, with its pattern from the table and its symbols
      // from Locales.defaultLocale.
      String totalDurationText = formatter.format(totalDuration);
      String firstPaintText = formatter.format(firstPaint);
      String windowReadyDeltaText = formatter.format(windowReadyDelta);
      String windowReadyText = formatter.format(windowReady);

      // The record is written in a fixed order: id, date, total, first paint, window delta, window
      // ready, build, report field, address, then host.
      w.print(id);
      w.print("");
      w.print(ReportFields.getDate());
      w.print("");
      w.print(totalDurationText);
      w.print("");
      w.print(firstPaintText);
      w.print("");
      w.print(windowReadyDeltaText);
      w.print("");
      w.print(windowReadyText);
      w.print("");
      w.print(build);
      w.print("");
      w.print(ReportFields.getField(strings[12]));
      w.print("");
      w.print(reportAddress);
      // If the host-name lookup fails, only the last column is dropped and the line is still
      // ended.
      try {
        w.print("");
        w.print(LocalHost.getHostName());
      } catch (Exception ex2) {
        // Host name not available
      }
      w.println();

    } finally {
      // Closing flushes the record before System.exit(0) ends the JVM; the exit runs whether
      // writing succeeded or threw.
      if (w != null) {
        w.close();
      }
      // Exit once the report has been written
      System.exit(0);
    }
  }

  /**
   * Stored and returned by the accessors; nothing else in this class reads it.
   */
  private static String tag = "";

  public static void setTag(String tag) {
    ExitLogger.tag = tag;
  }

  public static String getTag() {
    return tag;
  }

  /**
   * Returns the same exception, so callers can write "throw checkSecurity(ex)".
   */
  private static SecurityException checkSecurity(SecurityException ex) {
    return ex;
  }

//---------------------------------------------------------------------------
// String table
//---------------------------------------------------------------------------

  private static final String[] strings;

  // Decodes the string table
  static {
    // There are 18 slots, matching the highest index used, strings[17].
    final String[] strs = new String[18];
    int stri = 0;
    String xyz = "";
    int len = "".length();
    char c = '\r';
    int i = -1;
    int key = 101;
    boolean lastBlock = false;

    // Reads length-prefixed chunks: c holds the length of the next chunk, and that length is taken
    // from the character just after the previous chunk.
    if (len > 0) while (true) {
      i++;
      char[] table = xyz.substring(i, i + c).toCharArray();
      int e = table.length;
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
        case 0:
          mask = 48;
          break;

        case 1:
          mask = 98;
          break;

        case 2:
          mask = 92;
          break;

        case 3:
          mask = 26;
          break;

        case 4:
          mask = 97;
          break;

        case 5:
          mask = 43;
          break;

        default:
          mask = 119;
          break;
        }
        // Each character is XORed with key ^ mask, where mask cycles through seven constants by
        // position j % 7.
        table[j] = (char) (table[j] ^ (key ^ mask));
        j++;
      } while (j < e);

      strs[stri++] = new String(table).intern();
      i += c;
      if (i < len) {
        c = xyz.charAt(i);
        continue;
      }
      if (lastBlock) {
        break;
      }

      // After the first block ends, this switches to a second block with its own first length and
      // key, and the loop stops after that block.
      xyz = "";
      len = "".length();
      c = '\u0016';
      i = -1;
      key = 95;
      lastBlock = true;
    }

    strings = strs;
    // The header and footer come from the fixed slots 15 and 16.
    reportHeader = strings[15];
    reportFooter = strings[16];
  }
}
