/*
 * Handles command-line requests to open a file, show the license or purchase dialog, or print a
 * support report, and prints framed message blocks to standard error that are also passed to
 * registered listeners. A static initializer decodes the text that is printed and the keys that
 * are looked up into the strings table before any method runs, and the reporting methods read that
 * table by index. runChecks is the entry point: in an activated build it tests the options in a
 * fixed order and calls each matching action. Each action checks console mode first, reports
 * through the print helpers, and in a finally block calls ApplicationLogController.finish() when
 * FeatureGroup is not ready.
 */
package com.quarelia;

import com.quarelia.pub.SystemReport;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.LicenseHolder;
import com.quarelia.util.Messages;
import com.quarelia.util.ObjectDescriber;
import com.quarelia.util.SystemErrorWriter;

import java.util.ArrayList;
import java.util.List;

public class DiagnosticReporter {

    /**
     * A table of 45 entries, filled once by the static initializer, holding message keys, option
     * names and frame lines that are used by fixed index throughout the class, so changing the
     * decoded order shifts the meaning of every index.
     */
    private static final String strings[];

    static {
        final String[] decoded = new String[45];
        // The first call writes from index 0 and returns how many entries it wrote.
        final int count = decodeAll("", '1', 61, decoded, 0);
        // The second call starts at the count returned by the first call, so both decoded groups
        // land in one contiguous array; each call has its own first-segment length and key.
        decodeAll("", '\u001e', 63, decoded, count);
        strings = decoded;
    }

    /** Recommended wraplimit for message text **/
    public static final int wrapWidth = 50;

    /**
     * Decodes a blob of length-prefixed segments; the first segment's length is given,
     * every following segment is preceded by a char holding its length.
     */
    private static int decodeAll(final String blob, final int firstLength, final int key,
            final String[] out, int count) {
        final int length = blob.length();
        // Starting at -1 lets the pos++ at the top of the loop land on 0 for the first segment. On
        // later passes the same increment steps past the length char that pos points to.
        int pos = -1;
        int segmentLength = firstLength;
        if (length != 0) while (true) {
            pos++;
            // Each segment is decoded with the same key before it is stored, and count advances so
            // the caller learns the next free slot.
            out[count++] = decode(blob.substring(pos, pos + segmentLength), key);
            pos += segmentLength;
            // The loop ends only when a segment reaches the end of the blob, so the last segment
            // has no trailing length char.
            if (pos >= length) {
                return count;
            }
            // The char's numeric value is the next segment's length. For example, with a first
            // length of 3 and a seven-char blob whose fourth char has value 3, the method stores
            // chars 0 to 2, reads the length at position 3, stores chars 4 to 6, and returns at
            // pos 7.
            segmentLength = blob.charAt(pos);
        }
        return count;
    }

    private static String decode(final String encoded, final int key) {
        final char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            // Each char is XORed with the key combined with a mask chosen by position modulo 7.
            // For example, at index 9 the mask is mask(2), which is 79, so that char becomes
            // chars[9] ^ (key ^ 79). Because XOR undoes itself, applying the same step to the
            // result gives back the input.
            chars[i] = (char) (chars[i] ^ (key ^ mask(i % 7)));
            i++;
        } while (i < chars.length);
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    /**
     * Maps a position from 0 to 6 to its mask constant. decode passes only i % 7, so the default
     * branch serves position 6.
     */
    private static int mask(final int position) {
        switch (position) {
            case 0:
                return 91;
            case 1:
                return 78;
            case 2:
                return 79;
            case 3:
                return 23;
            case 4:
                return 55;
            case 5:
                return 11;
            default:
                return 18;
        }
    }

    /**
     * Checks run in a fixed order (open file, license dialog, purchase dialog, support report) and
     * are independent, so one call can trigger several actions.
     */
    static void runChecks(ClosableFrame parentFrame, ApplicationLauncher appLauncher) {

        if (!com.quarelia.pub.FeatureOptions.isActivated())
            return; // not available in non-activated builds

        final List<String> args = com.quarelia.util.CommandLine.getInstance().getArguments();
        // A file open is requested either by a bare argument equal to table entry 17 or by the
        // option named in entry 33. The path always comes from the option named in entry 26, which
        // may be absent, and openFile reports a missing path itself.
        if (args.contains(strings[17]) || com.quarelia.util.CommandLine.getInstance().hasOption(strings[33])) {
            final String filepath = com.quarelia.util.CommandLine.getInstance().getOptionValue(strings[26]);
            openFile(parentFrame, filepath);
        }

        if (com.quarelia.util.CommandLine.getInstance().hasOption(strings[5])) {
            // user wants to see the license dialog
            showLicenseDialog();
        }

        if (com.quarelia.util.CommandLine.getInstance().hasOption(strings[27])) {
            // user wants to see purchase dialog
            showPurchaseDialog();
        }

        if (com.quarelia.util.CommandLine.getInstance().hasOption(strings[28])) {
            // user wants to see the support report
            printSupportReport(appLauncher);
        }
    }

    /**
     * Checks run in a fixed order: console mode first, then an empty or whitespace-only path, then
     * a locked state, and only then the file type. The first matching case prints its message and
     * the later checks are skipped.
     */
    public static void openFile(ClosableFrame parentFrame, String filepath) {
        try {
            if (com.quarelia.util.CommandLine.isConsoleMode()) {
                System.err.println(strings[20]);

            } else if (filepath == null || filepath.trim().length() == 0) {
                printMessage(Messages.get(strings[2]), MessageType2.FAILURE, true);

            } else if (HeadlessSupport.getInstance().isLocked()) {
                printMessage(Messages.get(strings[18]), MessageType2.FAILURE, true);

            } else {

                final int type = FileTypes.getFileType(
                        com.quarelia.util.TextUtils.orDefault(filepath, ""));

                // A negative result from FileTypes.getFileType is treated as an unsupported file
                // and reported as a failure.
                if (type >= 0) {
                    // open the specified file

                    FileOpener.open(
                            parentFrame,
                            filepath,
                            true,
                            true,
                            ActionType3.SILENT_ACT);
                } else {
                    printMessage(Messages.get(strings[6]), MessageType2.FAILURE, true);
                }
            }
        } finally {
            // The finally block runs on every path, including an exception from FileOpener.open,
            // so ApplicationLogController.finish() is reached whenever FeatureGroup is not ready.
            if (!FeatureGroup.isReady()) {
                ApplicationLogController.finish();
            }
        }
    }

    public static void showLicenseDialog() {
        try {
            if (com.quarelia.util.CommandLine.isConsoleMode()) {
                // Cannot show a dialog in console mode
                // so just output to the commandline.
                System.err.println(strings[30]);

            } else {
                // The LicenseHolder comes from HeadlessSupport.getInstance(). A null result is
                // treated as unlicensed, and a non-null holder is then checked with isValid().
                final LicenseHolder licenseHolder = HeadlessSupport.getInstance();
                if (licenseHolder == null) {
                    // unlicensed
                    printMessage2(MessageType2.FAILURE,
                            Messages.get(strings[3]), true);

                } else if (!licenseHolder.isValid()) {
                    // licence not valid
                    printMessage2(MessageType2.FAILURE,
                            Messages.get(strings[7]), true);

                } else {
                    // licensed
                    new Updater(
                            null,
                            licenseHolder.getInfo(),
                            true,
                            ApplicationLogController.getStartPage(),
                            ActionType3.SILENT_ACT);
                }
            }
        } finally {
            if (!FeatureGroup.isReady()) {
                ApplicationLogController.finish();
            }
        }
    }

    public static void showPurchaseDialog() {
        try {
            if (com.quarelia.util.CommandLine.isConsoleMode()) {
                // Cannot show a dialog in console mode
                // so just output to the commandline.
                System.err.println(strings[30]);

            } else {
                // The same null and validity checks as showLicenseDialog are used, but failures
                // are printed through printMessage with its own title and a different
                // invalid-license message.
                final LicenseHolder licenseHolder = HeadlessSupport.getInstance();
                if (licenseHolder == null) {
                    // unlicensed
                    printMessage(MessageType2.FAILURE,
                            Messages.get(strings[3]), true);

                } else if (!licenseHolder.isValid()) {
                    // licence not valid
                    printMessage(MessageType2.FAILURE,
                            Messages.get(strings[43]), true);

                } else {
                    // licensed
                    PurchaseDialog.show(
                            null,
                            false,
                            true,
                            ActionType3.SILENT_ACT);
                }
            }
        } finally {
            if (!FeatureGroup.isReady()) {
                ApplicationLogController.finish();
            }
        }
    }

    /**
     * Console mode always gets the full report. In GUI mode a missing holder gives a failure
     * block, an invalid license gives only a status line, and a valid license gives license
     * details and then the same sections as console mode.
     */
    private static void printSupportReport(ApplicationLauncher appLauncher) {
        try {
            final StringBuilder message = new StringBuilder();

            if (com.quarelia.util.CommandLine.isConsoleMode()) {

                // Cannot open a browser in console mode
                // so just output to the commandline.
                message.append(strings[12] +
                        com.quarelia.util.TextUtils.formatLine(
                        Messages.get(strings[15]),
                        20,
                        Messages.get(strings[25])));

                appendSystemInfo(message);
                appendUserInfo(message);
                // appendExpiry dereferences appLauncher and its license details, so a null in
                // either one throws here. The catch below reports that and prints it instead of
                // propagating it.
                appendExpiry(appLauncher, message);
                appendFooter(message);

                // Wrapping is off so the formatted rows print exactly as built. The trim removes
                // the separator that appendFooter adds at the end.
                printBlock(MessageType2.SUCCESS,
                        Messages.get(strings[37]),
                        message.toString().trim(),
                        false, // no wrapping
                        true, // log
                        wrapWidth);

            } else {
                final LicenseHolder licenseHolder = HeadlessSupport.getInstance();
                if (licenseHolder == null) {
                    message.append(Messages.get(strings[35]));

                    printBlock(MessageType2.FAILURE,
                            Messages.get(strings[29]),
                            message.toString().trim(),
                            false, // no wrapping
                            true, // log
                            wrapWidth);


                } else if (!licenseHolder.isValid()) {
                    // licence not valid
                    message.append(strings[21] + com.quarelia.util.TextUtils.formatLine(
                            Messages.get(strings[31]),
                            20,
                            Messages.get(strings[19])));

                    // An invalid license still prints as SUCCESS, because only the missing-holder
                    // case is a FAILURE block.
                    printBlock(MessageType2.SUCCESS,
                            Messages.get(strings[42]),
                            message.toString().trim(),
                            false, // no wrapping
                            true, // log
                            wrapWidth);

                } else {
                    // licence is valid
                    message.append(strings[21] + com.quarelia.util.TextUtils.formatLine(
                            Messages.get(strings[31]),
                            20,
                            Messages.get(strings[14])));

                    appendLicenseInfo(message);
                    appendSystemInfo(message);
                    appendUserInfo(message);
                    appendExpiry(appLauncher, message);
                    appendFooter(message);

                    printBlock(MessageType2.SUCCESS,
                            Messages.get(strings[42]),
                            message.toString().trim(),
                            false, // no wrapping
                            true, // log
                            wrapWidth);

                }
            }
        } catch (final Exception e) {
            // An exception is reported and written to standard error but not rethrown, so callers
            // such as runChecks continue with their remaining checks.
            ErrorReporter3.reportError(e);
            System.err.println(SystemErrorWriter.writeError(ObjectDescriber.describe(e)));
        } finally {
            if (!FeatureGroup.isReady()) {
                ApplicationLogController.finish();
            }
        }
    }

    /**
     * Appends the licensee description wrapped at the class's wrapWidth, then table entry 21. The
     * same entry also starts the status line in printSupportReport.
     */
    private static void appendFooter(final StringBuilder ret) {
        ret.append(com.quarelia.util.TextUtils.wrapWidth(
                SystemReport.describeLicensee(true),
                wrapWidth));
        ret.append(strings[21]);
    }

    /**
     * Every row in this class passes 20 to formatLine together with a localized label, and here
     * the value is the expirySummaryWhenCreated field of the launcher's license details.
     */
    private static void appendExpiry(final ApplicationLauncher appLauncher, final StringBuilder ret) {
        ret.append(com.quarelia.util.TextUtils.formatLine(
                Messages.get(strings[38]),
                20,
                appLauncher.getLicenseDetails().expirySummaryWhenCreated));
    }

    private static void appendUserInfo(final StringBuilder ret) {
        // The text defaults to the message for entry 13 and is replaced by entry 1's message only
        // when FeatureFlags.isRegistered() is true.
        String userdetails = Messages.get(strings[13]);
        if (FeatureFlags.isRegistered()) {
            userdetails = Messages.get(strings[1]);
        }
        ret.append(com.quarelia.util.TextUtils.formatLine(
                Messages.get(strings[16]),
                20,
                userdetails));
    }

    private static void appendLicenseInfo(final StringBuilder ret) {
        final LicenseSummary licenseSummary = ApplicationLogController.getLicenseSummary(true);
        // The license string is cut out with TextUtils.extract, and the marker text below is added
        // only when both that result and the summary's flags are non-null.
        String licenseString = com.quarelia.util.TextUtils.extract(licenseSummary.getLicenseString(), 4, strings[4]);
        if (licenseString != null && licenseSummary.getFlags() != null) {
            // The primary marker is checked first, so when both markers are set only the primary
            // marker's text is appended.
            if (licenseSummary.getFlags().hasPrimaryMarker()) {
                final String markerText = strings[11] +
                        Messages.get(strings[10]) +
                        strings[41];

                licenseString += markerText;

            } else if (licenseSummary.getFlags().hasSecondaryMarker()) {
                licenseString += strings[11] + Messages.get(strings[32]) + strings[9];
            }
        }

        ret.append(com.quarelia.util.TextUtils.formatLine(
                Messages.get(strings[8]),
                20, // text line width
                licenseString
        ));
    }

    private static void appendSystemInfo(final StringBuilder message) {
        String version = FeatureFlags.getVersion();
        if (FeatureFlags.getBuild() != null) {
            // When a build is present it is joined to the version after table entry 36. For
            // example, version V and build B give V, then entry 36, then B, and the version alone
            // is printed when the build is null.
            version += strings[36] + FeatureFlags.getBuild() + "";
        }
        message.append(com.quarelia.util.TextUtils.formatLine(
                Messages.get(strings[34]),
                20,
                version));
    }

    /**
     * Like the other printMessage overloads, this one always wraps, and the wrapped lines are
     * printed at the class's wrapWidth.
     */
    public static void printMessage(final String message, final MessageType2 Messageclass, final boolean log, final int wrapWidth) {
        printBlock(Messageclass,
                Messages.get(strings[23]),
                message,
                true, // wrap
                log,
                wrapWidth);
    }

    public static void printMessage(final String message, final MessageType2 Messageclass, final boolean log) {
        printBlock(Messageclass,
                Messages.get(strings[24]),
                message,
                true, // wrap
                log,
                wrapWidth);
    }

    /**
     * The second argument is printed as given and not looked up, and callers here pass text
     * already returned by Messages.get.
     */
    public static void printMessage(final MessageType2 Messageclass, final String messageLocalizationKey, final boolean log) {
        printBlock(Messageclass,
                Messages.get(strings[40]),
                messageLocalizationKey,
                true, // wrap
                log,
                wrapWidth);
    }

    /**
     * This matches the overload above except that its title comes from table entry 22 instead of
     * entry 40.
     */
    public static void printMessage2(final MessageType2 Messageclass, final String messageLocalizationKey, final boolean log) {
        printBlock(Messageclass,
                Messages.get(strings[22]),
                messageLocalizationKey,
                true, // wrap
                log,
                wrapWidth);
    }

    /**
     * Prints a block of text to the commandline.
     */
    public static void printBlock(
            final MessageType2 Messageclass,
            final String title,
            final String message,
            final boolean wrap,
            final boolean log,
            final int wrapWidth) {

        // The frame has a fixed order: entry 44, the title, entry 39, the body lines, and entry 0.
        System.err.println(strings[44]);
        System.err.println(title);
        System.err.println(strings[39]);

        final List<String> msgAsList = new ArrayList<String>();

        // When wrapping, the trimmed message is wrapped, split on newlines and each line trimmed
        // again, so each list element is one printed line. Without wrapping, the list holds a
        // single element that can still contain newlines.
        if (wrap) {
            // lines are always wrapped at the default width
            for (final String line : com.quarelia.util.TextUtils.wrapWidth(
                    message.trim(),
                    DiagnosticReporter.wrapWidth).split("\n")) { //$NON-NLS-1$
                final String lineTrimmed = line.trim();
                msgAsList.add(lineTrimmed);
                System.err.println(lineTrimmed);
            }
        } else {
            // add trimmed data when no wrapping is being performed
            final String messageTrimmed = message.trim();
            msgAsList.add(messageTrimmed);
            System.err.println(messageTrimmed);
        }
        // Listeners receive the same title and trimmed lines that were printed. The log flag is
        // passed only to them, because the lines above go to standard error whether or not log is
        // set.
        System.err.println(strings[0]);

        // notify GUI registered listeners
        ListenerRegistry2.notifyListeners(
                Messageclass,
                title,
                msgAsList,
                log);
    }
}
