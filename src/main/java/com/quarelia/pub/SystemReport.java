/*
 * Builds a diagnostic report as one string and shows it in a text pane, either inside an alert
 * dialog or in its own frame. The report is assembled from fixed fragments in the STRINGS table,
 * which the static initializer fills once, and from labels that Messages resolves using keys taken
 * from that same table. showReport leads to showReportWithFlags, then to createReportPane and
 * finally to buildReport. showReportWindow reuses createReportPane. The brief flag drops many
 * sections. The show-all flag, or the DIAGNOSTICS setting, adds flag directories, startup timings
 * and recent log lines.
 */
package com.quarelia.pub;

import com.quarelia.util.FormatSettings;
import com.quarelia.ActivatedLicenceExpiryInfo;
import com.quarelia.AppSettings;
import com.quarelia.AppInfo;
import com.quarelia.AppLauncher;
import com.quarelia.DelayedRepaintPanel;
import com.quarelia.DialogConstants;
import com.quarelia.DisplayEnvironment;
import com.quarelia.FeatureFlags;
import com.quarelia.KeyValueStore;
import com.quarelia.ScreenScaling;
import com.quarelia.SeeAlso;
import com.quarelia.UiScaling;
import com.quarelia.WindowPositioner;
import com.quarelia.util.AppResources;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.Messages;
import com.quarelia.util.RuntimeInfo;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.StartupCheck;
import com.quarelia.util.TextUtil;
import com.quarelia.util.res.DialogSettings;
import com.quarelia.util.res.Files2;
import com.quarelia.util.res.Resource;

import java.awt.Component;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTextPane;

public class SystemReport
extends DelayedRepaintPanel {

  /**
   * Delegates with briefReport false, so the dialog always gets the full report.
   */
  public static void showReport(Component baseComponent, boolean showAllFlags) {
    showReportWithFlags(baseComponent, showAllFlags, false);
  }

  public static void showReportWithFlags(Component baseComponent, boolean showAllFlags, boolean briefReport) {
    JTextPane textPane = createReportPane(showAllFlags, briefReport);

    String title = null;

    // When AppResources returns an override, the title is a fixed message; otherwise the title is
    // formatted with the current theme name.
    if (AppResources.getOverrideOrDefault(null) != null) {
      title = Messages.get(STRINGS[22]);
    }
    else {
      title = Messages.format(STRINGS[39], new Object[]{AppResources.getThemeName()});
    }

    com.quarelia.MessageDialogs.showAlert(baseComponent, title, textPane);
  }

  /**
   * buildReport takes its parameters in the opposite order, brief first. The text is laid out at
   * 13 points with a width of 400 scaled by the screen factor.
   */
  private static JTextPane createReportPane(boolean showAllFlags, boolean briefReport) {
    String report = buildReport(briefReport, showAllFlags);
    JTextPane textPane = DialogConstants.createTextPane(report, 13.0F, ScreenScaling.scaleDimension(400));

    // Force immediate layout
    textPane.getPreferredSize();

    return textPane;
  }

  /**
   * Always builds the full report and shows it in a new frame placed by WindowPositioner with no
   * reference component. Disposing on close means closing the frame leaves the application
   * running.
   */
  public static void showReportWindow(boolean showAllFlags) {
    JTextPane textPane = createReportPane(showAllFlags, false);

    JFrame frame = new JFrame();
    frame.setContentPane(textPane);
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE); // Not EXIT_ON_CLOSE
    frame.pack();
    WindowPositioner.showNear(null, frame);
  }

  /**
   * Each section appends a prefix fragment, a label, a separator fragment, a value and a suffix
   * fragment. The sections keep a fixed order, starting with the scale line and ending with the
   * closing fragment. An optional section is skipped when its value is null or when the report is
   * brief.
   */
  @SeeAlso("java.text.NumberFormat.format(double)")
  public static String buildReport(boolean isBrief, boolean isShowAllFlags) {
    String report = "";

    report += STRINGS[40] + getScaleText() + STRINGS[11];

    report += STRINGS[12];

    // License key details

    String licenseKeyDetails = "";

    final boolean isMacAppStore = ClickDispatcher.isEnabled();

    String nm = Messages.findText(AppInfo.getPrimaryLicence());
    String nm2 = Messages.findText(AppInfo.getSecondaryLicence());
    // When both licence names are found, they are joined by separator fragments. When only one is
    // found, it is used alone. When neither is found, the details stay empty but the product line
    // is still added.
    if (nm != null && nm2 != null) {
      licenseKeyDetails = STRINGS[5] + nm + STRINGS[31] + nm2 + STRINGS[38];
    }
    else if (nm != null) {
      licenseKeyDetails = nm;
    }
    else if (nm2 != null) {
      licenseKeyDetails = nm2;
    }

    String productName = Messages.get(STRINGS[78]);

    report += STRINGS[42] + productName + STRINGS[3] + licenseKeyDetails + STRINGS[62];

    // When both the run mode and run flags are present, they share one combined line. Otherwise,
    // each one that is present gets its own line.
    if (RuntimeInfo.isRunModeSet() && RuntimeInfo.hasRunFlags()) {
      String runMode = Messages.get(STRINGS[44]);
      String runFlags = Messages.get(STRINGS[27]);
      report += STRINGS[75] + runMode + STRINGS[32] + runFlags + STRINGS[71];
    }
    else {
      if (RuntimeInfo.isRunModeSet()) {
        String runMode = Messages.get(STRINGS[29]);
        report += STRINGS[1] + runMode + STRINGS[79];
      }
      if (RuntimeInfo.hasRunFlags()) {
        String runFlags = Messages.get(STRINGS[77]);
        report += STRINGS[1] + runFlags + STRINGS[79];
      }
    }

    String licenseeDetails = describeLicensee(false);
    // Whitespace-only text is skipped too. describeLicensee returns an empty string when licensing
    // is off or there is no licence.
    if (licenseeDetails != null && licenseeDetails.trim().length() > 0) {
      report += STRINGS[35] + licenseeDetails + STRINGS[79];
    }

    String luidNum = null;
    // The line built from STRINGS[57] is added only when not offline.
    if (!FeatureFlags.isOffline()) {
      luidNum = STRINGS[6] + Messages.get(STRINGS[57]) + STRINGS[58];
    }

    if (luidNum != null) {
      report += STRINGS[8] + luidNum + STRINGS[79];
    }

    // Build list

    String exeTimestamp = null;

    Date d = RuntimeInfo.getExecutableTimestamp();
    // Uses the date-time format cached for the configured locale, not the JVM default locale.
    if (d != null) {
      exeTimestamp = DateFormatCache.forLocale(FormatSettings.getLocale()).getDateTimeFormat().format(d);
    }

    String javaArch = RuntimeInfo.getJavaArch();
    String buildName = AppResources.getBuildName();
    // A build name both precedes the architecture and causes the architecture to be shortened.
    if (buildName != null) {
      javaArch = TextUtil.shorten(javaArch);
    }

    String build = null;
    if (buildName != null) {
      build = buildName + STRINGS[53] + javaArch + STRINGS[32] + exeTimestamp + "" + "";
    }
    else {
      build = javaArch + STRINGS[32] + exeTimestamp + "" + "";
    }

    // Add fields to report

    String descBuildNumber = Messages.get(STRINGS[33]);
    report += STRINGS[76] + descBuildNumber + STRINGS[41] + build + STRINGS[79];

    String descExecutable = Messages.get(STRINGS[65]);
    String exeName = RuntimeInfo.getExecutableName();
    report += STRINGS[76] + descExecutable + STRINGS[41] + exeName + STRINGS[79];

    // Added only when a runtime is known and it is not the bundled one.
    if (RuntimeInfo.getRuntime() != null && !RuntimeInfo.isBundledRuntime()) {
      String descRuntime = AppResources.getRuntimeLabel();
      String imagePath = RuntimeInfo.getImagePath();
      report += STRINGS[59] + descRuntime + STRINGS[41] + imagePath + STRINGS[79];
    }

    ActivatedLicenceExpiryInfo expiryInfo = RuntimeInfo.getExpiryInfo();
    if (expiryInfo != null) {
      String status = "";

      // An expired licence puts a status fragment in front of the summary text that was stored
      // when the expiry info was created.
      if (expiryInfo.isExpired()) {
        status = STRINGS[20];
      }

      String descExpiry = Messages.get(STRINGS[30]);
      String expiryDate = expiryInfo.expirySummaryWhenCreated;
      report += STRINGS[76] + descExpiry + STRINGS[14] + status + "" + expiryDate + STRINGS[79];
    }

    int numHiddenFlags = FeatureFlags.getHiddenCount();
    // A count of zero adds nothing. A negative count shows a message instead of a number. For
    // example, a count of 3 prints 3.
    if (numHiddenFlags != 0) {
      String descHidden = Messages.get(STRINGS[13]);
      Serializable numHiddenStr = (numHiddenFlags < 0) ? Messages.get(STRINGS[7]) : Integer.valueOf(numHiddenFlags);
      report += STRINGS[28] + descHidden + STRINGS[41] + numHiddenStr + STRINGS[79];
    }

    String userPath = FeatureFlags.getUserFlagsPath();
    if (!isBrief && userPath != null) {
      String descMyFlags = Messages.get(STRINGS[34]);
      report += STRINGS[76] + descMyFlags + STRINGS[41] + userPath + STRINGS[79];
    }

    String dirs = null;
    // Directory names are joined with STRINGS[52] between them, so three directories a, b and c
    // give a, separator, b, separator, c. The list is built even in brief mode but appended only
    // when the report is not brief.
    if (isShowAllFlags || AppSettings.DIAGNOSTICS.isEnabled()) {
      List<?> dirList = RuntimeInfo.getFlagSettings().getDirectories();
      if (dirList != null && dirList.size() > 0) {
        dirs = "";
        for (int i = 0; i < dirList.size(); i++) {
          if (i > 0) {
            dirs += STRINGS[52];
          }
          dirs += "" + dirList.get(i) + "";
        }
      }
    }

    if (!isBrief && dirs != null) {
      String descFlagDirs = Messages.get(STRINGS[4]);
      report += STRINGS[76] + descFlagDirs + STRINGS[41] + dirs + STRINGS[79];
    }

    if (!isBrief) {
      String descMemory = Messages.get(STRINGS[24]);
      // Runtime.maxMemory is the largest heap the JVM will try to use, formatted as a byte size.
      String memoryStr = SizeAndTimeFormatter.getCurrent().formatBytes(Runtime.getRuntime().maxMemory());
      report += STRINGS[76] + descMemory + STRINGS[41] + memoryStr + STRINGS[79];
    }

    Resource resSize = Files2.getResourceInfo();
    if (!isBrief && resSize != null) {
      String descRes = Messages.get(STRINGS[26]);
      String resStr = resSize.getSizeText();
      report += STRINGS[28] + descRes + STRINGS[41] + resStr + STRINGS[79];
    }

    String problems = StartupCheck.getSummary(true);
    if (!isBrief && problems != null) {
      String descProblems = Messages.get(STRINGS[18]);
      report += STRINGS[76] + descProblems + STRINGS[41] + problems + STRINGS[79];
    }

    // The collected problem text is converted with TextUtil.toHtml before it goes into the report.
    String problems2 = StartupCheck.collectProblems();
    if (!isBrief && problems2 != null) {
      String descProblems2 = Messages.get(STRINGS[72]);
      problems2 = TextUtil.toHtml(problems2, false);
      report += STRINGS[76] + descProblems2 + STRINGS[41] + problems2 + STRINGS[79];
    }

    String fw = StartupCheck.describeVersion();
    if (!isBrief && fw != null) {
      String descFw = Messages.get(STRINGS[46]);
      report += STRINGS[76] + descFw + STRINGS[41] + fw + STRINGS[79];
    }

    String timings = null;
    // Each time is the number of seconds since DisplayEnvironment.buildTimestamp. For example, a
    // startTime 2500 ms later is formatted as 2.5 using the STRINGS[9] pattern. A windowReadyTime
    // of zero is left out.
    if (isShowAllFlags || AppSettings.DIAGNOSTICS.isEnabled()) {
      // Timings in seconds
      NumberFormat timeFormat = new DecimalFormat(STRINGS[9], SizeAndTimeFormatter.getCurrent().getFormatSymbols());
      timings = STRINGS[48] + STRINGS[49] + timeFormat.format((AppLauncher.startTime - DisplayEnvironment.buildTimestamp) / 1000.0) + STRINGS[45] + timeFormat.format((Startup.firstPaintTime - DisplayEnvironment.buildTimestamp) / 1000.0);
      if (Startup.windowReadyTime != 0) {
        timings += STRINGS[61] + timeFormat.format((Startup.windowReadyTime - DisplayEnvironment.buildTimestamp) / 1000.0);
      }
    }

    if (!isBrief && timings != null) {
      String descTimings = Messages.get(STRINGS[73]);
      report += STRINGS[76] + descTimings + STRINGS[41] + timings + STRINGS[79];
    }

    // Shows at most the five newest entries, newest first. With 8 entries the loop reads indexes
    // 7, 6, 5, 4 and 3. An empty list leaves the lines null, so the section is skipped.
    if ((isShowAllFlags || AppSettings.DIAGNOSTICS.isEnabled()) && DialogSettings.isAvailable()) {
      String recentLogLines = null;
      List<?> recentLog = KeyValueStore.getList(STRINGS[67]);
      if (recentLog.size() > 0) {
        recentLogLines = "";
      }
      for (int i = recentLog.size() - 1; (i >= Math.max(0, recentLog.size() - 5)); i--) {
        recentLogLines += recentLog.get(i) + STRINGS[36];
      }
      if (!isBrief && recentLogLines != null) {
        String descRecentLog = Messages.get(STRINGS[55]);
        report += STRINGS[19] + descRecentLog + STRINGS[41] + recentLogLines + STRINGS[79];
      }
    }


    String deviceState = null;

    // A missing or registered device adds a line only when it is registered and expired. An
    // unregistered device always adds a status line, with an extra fragment when it is suspended.
    if (RuntimeInfo.device == null || RuntimeInfo.device.isRegistered()) {
      if (RuntimeInfo.device != null && RuntimeInfo.device.isExpired()) {
        deviceState = Messages.get(STRINGS[23]);
      }
    }
    else {
      String deviceStatus = "";
      if (RuntimeInfo.device.isSuspended()) {
        deviceStatus = STRINGS[16];
      }

      String descDeviceStatus = Messages.get(STRINGS[25]);

      deviceState = STRINGS[2] + descDeviceStatus + STRINGS[47] + deviceStatus + STRINGS[63];
    }


    if (deviceState != null) {
      report += STRINGS[80] + deviceState + STRINGS[79];
    }

    // The theme line is added only for a full report, when an override is present and dark mode is
    // off.
    if (!isBrief && AppResources.getOverrideOrDefault(null) != null) {
      if (!AppResources.isDarkMode()) {
        String themeName = Messages.format(STRINGS[0], new Object[]{STRINGS[17]});
        String themeStatus = STRINGS[50] + themeName + STRINGS[51];
        report += STRINGS[64] + themeStatus + STRINGS[43];
      }
    }

    report += STRINGS[15];

    return report;
  }

  /**
   * With asHwid true the result is plain text: no wrapper fragments and no HTML escaping of the
   * name. With asHwid false the name is escaped and wrapped. A user licence shows the licensee.
   * Other licences show the organisation, with labels that depend on offline mode.
   */
  public static String describeLicensee(boolean asHwid) {
    final boolean isMacAppStore = ClickDispatcher.isEnabled();

    String licenseeDetails = "";

    if (FeatureFlags.isLicensingEnabled()) {
      if (FeatureFlags.hasLicence()) {
        if (FeatureFlags.isUserLicence()) {
          licenseeDetails = asHwid ? "" : STRINGS[56];
          licenseeDetails += Messages.get(STRINGS[21]) + " " + Messages.get(STRINGS[69]) + " " + ((asHwid) ? AppResources.getLicensee() : TextUtil.escapeHtml(AppResources.getLicensee())) + ((asHwid) ? "" : STRINGS[68]);
        }
        else if (!FeatureFlags.isUserLicence() && !FeatureFlags.isOffline()) {
          licenseeDetails = asHwid ? "" : STRINGS[60];
          licenseeDetails += Messages.get(STRINGS[37]) + " " + Messages.get(STRINGS[10]) + " " + ((asHwid) ? AppResources.getOrganisation() : TextUtil.escapeHtml(AppResources.getOrganisation())) + ((asHwid) ? "" : STRINGS[70]);
        }
        else if (!FeatureFlags.isUserLicence() && FeatureFlags.isOffline()) {
          licenseeDetails = asHwid ? "" : STRINGS[60];
          licenseeDetails += Messages.get(STRINGS[74]) + " " + Messages.get(STRINGS[66]) + " " + ((asHwid) ? AppResources.getOrganisation() : TextUtil.escapeHtml(AppResources.getOrganisation())) + ((asHwid) ? "" : STRINGS[70]);
        }
      }
    }

    return licenseeDetails;
  }

  /**
   * Appends the STRINGS[54] suffix to the float scale, so a scale of 1.5 starts the text with 1.5.
   */
  public static String getScaleText() {
    return getUiScale() + STRINGS[54];
  }

  /**
   * Scaling a size of 1 returns the UI scale factor itself.
   */
  public static float getUiScale() {
    return UiScaling.scaleSize(1f);
  }

  // Strings
  private static final String[] STRINGS;
  static {
    // Decodes the string table from two encoded blocks of length-prefixed chunks
    String[] strings = new String[81];
    // count is the next free slot in the table, filled in decoding order across both blocks.
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Sets only the first chunk's length. Each later length is read from the character that
    // follows the previous chunk.
    char chunkLength = '\u0017';
    int position = -1;
    int mask = 4;
    boolean secondBlock = false;
    if (dataLength > 0) while (true) {
      // position starts at -1, so the first chunk begins at 0; after that this step skips the
      // length character.
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int key;
        // The key repeats every seven characters of a chunk, and the cycle restarts at index 0 for
        // each chunk.
        switch (index % 7) {
          case 0:
            key = 10;
            break;
          case 1:
            key = 77;
            break;
          case 2:
            key = 100;
            break;
          case 3:
            key = 105;
            break;
          case 4:
            key = 69;
            break;
          case 5:
            key = 103;
            break;
          default:
            key = 67;
            break;
        }
        // Each character is XORed with mask XOR key, so the two blocks decode differently because
        // their masks differ.
        chars[index] = (char) (chars[index] ^ (mask ^ key));
        index++;
      } while (index < chars.length);
      // Interning shares each decoded string with equal literals elsewhere in the JVM.
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      // When data remains, the character at position gives the next chunk's length.
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // After the first block ends, the same loop runs again on the second block with its own
      // length and mask. It stops when that block ends.
      if (secondBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\n';
      position = -1;
      mask = 40;
      secondBlock = true;
    }
    // Assigned only after both blocks are processed, so other code in this class never sees a
    // partly filled table.
    STRINGS = strings;
  }
}
