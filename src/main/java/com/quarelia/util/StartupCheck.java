/*
 * Checks at start-up that the host, the runtime version and the JVM's launch arguments meet what
 * the program expects, and reports what fails on standard error and, where several guards allow,
 * in dialogs. Every key, message and expected value is read by index from the static table texts,
 * which the static initializer builds before any static method can run. runChecks guards itself
 * with checked so the boot pass runs once, while reportIssues runs the same two steps again for a
 * given parent. The static bootState array is shared state: several methods test it for null to
 * choose extra output, and getSummary may set it.
 */
package com.quarelia.util;

import com.quarelia.DebugFlags3;
import com.quarelia.Dialogs;
import com.quarelia.FeatureFlags2;
import com.quarelia.FeatureGuard;
import com.quarelia.JvmFeatures;
import com.quarelia.KeyValueStore;
import com.quarelia.RuntimeEnv;
import com.quarelia.bean.Bean;

import java.awt.Component;
import java.lang.management.ManagementFactory;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public class StartupCheck extends JvmFeatures {

    /**
     * Set by runChecks before it dispatches, so a second call returns at once even when the first
     * one threw partway; the static initializer leaves it false.
     */
    private static boolean checked;
    /**
     * Holds texts[35], the same entry that isFlagSet and markOnce look up.
     */
    private static final String flagKey;
    /**
     * Null after class load; the dialog and report code tests it for null, and getSummary replaces
     * it with a new four-element array when Bean has no registry instance.
     */
    private static Bean[] bootState;
    /**
     * The 85-entry table that every index in this class refers to.
     */
    private static final String[] texts;

    /**
     * Boot-time entry: passes bootCheck true and a supplier that asks DebugFlags3.isInitialized
     * afresh each time it is called.
     */
    public static void runChecks() {
        if (checked)
            return;
        checked = true;

        dispatchChecks(null, true, () -> DebugFlags3.isInitialized());
    }

    /** Runs the start checks ({@link #runChecks()}); true where they found no problem ({@link #collectProblems()}). */
    public static boolean run() {
        runChecks();
        // An exception from collectProblems reaches the caller here, unlike in showErrorDialog
        // where it is caught.
        return collectProblems() == null;
    }

    /**
     * Later re-check for a parent component: bootCheck is false, so a problem found gets a title
     * and is shown, and silent alone decides whether the suppressed branch is taken.
     */
    public static void reportIssues(Component parent, boolean silent) {
        dispatchChecks(parent, false, () -> silent);
    }

    /**
     * The problem dialog comes first; the JVM argument check follows and may queue a further
     * dialog on the event thread.
     */
    private static void dispatchChecks(Component parent, boolean bootCheck, Supplier<Boolean> suppressFatal) {
        showErrorDialog(parent, bootCheck, suppressFatal);
        checkJvmSettings(parent, bootCheck, suppressFatal);
    }

    private static void showErrorDialog(Component parent, boolean bootCheck, Supplier<Boolean> suppressFatal) {
        String title, message;
        Bean[] beans = getBootState();

        try {
            message = collectProblems();
            // At boot only the collection runs; a problem found is shown only when collectProblems
            // threw, because the catch below skips this return and goes on with its own title.
            if (bootCheck)
                return;
            title = MessageFormatter.get(texts[18]);
        } catch (Exception e){
            e.printStackTrace();
            ErrorReporter2.report(e);
            message = MessageFormatter.format(texts[79],e.getMessage());
            title = MessageFormatter.get(texts[16]);
            // Any failure while collecting is printed, reported, turned into the message itself,
            // and forces the suppressed branch so the plain dialog is shown.
            suppressFatal = () -> true;
        }


        // Null means collectProblems found nothing to report.
        if (message == null)
            return;

        // Not suppressed: print and maybe offer a dialog through showMessage. Suppressed: show a
        // plain message, mark the runtime blocked, and also go through showMessage only when
        // bootState is set.
        if (!suppressFatal.get()) {
            showMessage(parent, bootCheck, title, MessageFormatter.format(texts[3],message));
        } else {
            Dialogs.showMessage(parent, title, message);
            RuntimeInfo.setBlocked(true);
            if (beans != null)
                showMessage(parent, bootCheck, title, MessageFormatter.format(texts[3],message));
        }
    }

    /**
     * Up to four tests run in order; the two argument tests run only while no earlier test failed
     * and the feature guard is active, while the debugger test runs regardless and overwrites
     * problem. Any failure prints a framed report to standard error and may queue a dialog.
     */
    private static void checkJvmSettings(Component parent, boolean bootCheck, Supplier<Boolean> suppressFatal) {
        Bean[] beans = getBootState();
        boolean isCheckedFlag = FeatureGuard.isActive();
        final String title;

        final String JAVA_VERSION = texts[49];
        // Compared by exact equality with the expected version; a missing property reads as the
        // empty string, which fails the test unless the expected entry is empty too.
        final String actualVersion = RuntimeEnv.getProperty(texts[82],"");

        // The JVM's own input arguments from the runtime MX bean; arguments passed to main are not
        // part of this list.
        final List<String> args = ManagementFactory.getRuntimeMXBean().getInputArguments();
        // True while no test has failed; each failing test sets it false, which skips the argument
        // tests that follow.
        boolean issues = true;
        // Re-evaluated on each get, so the answer can differ between tests within one call.
        Supplier<Boolean> isPlatformMode = () -> DebugFlags3.isInitialized();

        String problem = null;

        if (!JAVA_VERSION.equals(actualVersion)) {
            problem = texts[41];
            issues = false;
        }

        if (issues && isCheckedFlag) {

            final String SEARCH = texts[63];
            final String CLASS_NAME = texts[10];

            // Every expected entry must appear among the arguments that start with SEARCH,
            // compared after the prefix is cut off; for example, with prefix p the arguments px,
            // py and q give the set {x, y}, and extra entries still pass.
            final Set<String> expectedArgs = new HashSet<>(Arrays.asList(
                    CLASS_NAME,
                    texts[29],
                    texts[77],
                    texts[33]
            ));
            // Auto-update adds one more required entry.
            if(FeatureFlags2.isAutoUpdate()){
                expectedArgs.add(texts[36]);
            }

            final Set<String> actualArgs = args.stream()
                    .filter(a -> a.startsWith(SEARCH))
                    .map(a -> a.substring(SEARCH.length()))
                    .collect(Collectors.toSet());

            if (!actualArgs.containsAll(expectedArgs)) {
                problem = texts[28];
                issues = false;
            }
        }

        if (issues && isCheckedFlag) {
            final String CMDLINE_OPT_PREFIX = texts[24];
            final Set<String> REQUIRED_CMDLINE_OPTS = Set.of(texts[37]);

            // Unlike the test above this needs set equality: the options after the prefix must be
            // exactly the one required entry, so a second prefixed option fails the test unless
            // platform mode is on.
            final Set<String> actualCmdlineOpts = args.stream()
                    .filter(a -> a.startsWith(CMDLINE_OPT_PREFIX))
                    .map(a -> a.substring(CMDLINE_OPT_PREFIX.length()))
                    .collect(Collectors.toSet());

            if (!(REQUIRED_CMDLINE_OPTS.equals(actualCmdlineOpts) || isPlatformMode.get())) {
                problem = texts[7];
                issues = false;
            }
        }

        final boolean isDebuggerRunning;
        // The property is lowercased with the project's locale before the substring test; an
        // absent property counts as no debugger.
        if (System.getProperty(texts[19]) != null && System.getProperty(texts[19]).toLowerCase(LocaleSource.locale).contains(texts[5])) {
            isDebuggerRunning = true;
        } else {
            isDebuggerRunning = false;
        }
        // Fails only when all three hold: the given argument is absent, the debugger test matched
        // and platform mode is on.
        if (!args.contains(texts[20]) && isDebuggerRunning && isPlatformMode.get()) {
            problem = texts[44];
            issues = false;
        }

        // Two texts are built from the looked-up title: a short one and a long one with the
        // converted troubleshooting text, both ending in the same step text.
        if (!issues) {
            title = MessageFormatter.lookup(texts[59]);
            String troubleshooting = MessageFormatter.convert(title);

            String a = texts[76];
            String step4 = texts[9] + a + texts[15] + a + texts[57];

            String short_message = MessageFormatter.get(texts[42]) + texts[25] + title + " " + step4;
            String long_message = MessageFormatter.lookup(texts[50]) + texts[22] + troubleshooting + " " + step4;

            boolean isDisabled = RuntimeInfo.isDisabled();
            // Written to the diagnostic log only in verbose mode, and only when the feature guard
            // was active or the runtime is disabled.
            if ((isCheckedFlag || isDisabled) && DiagnosticLog.isVerbose())
                DiagnosticLog.logAndDump(long_message);


            // A 120-wide padded rule goes before and after the framed messages; the short one is
            // printed only when it differs from the long one.
            System.err.println(texts[66] + TextFormat.pad("", 120) + "\n");
            System.err.println(TextFormat.frame(long_message));
            if (!short_message.equals(long_message))
                System.err.println(TextFormat.frame(short_message));
            // Platform mode prints its own line plus texts[75] only when bootState is set;
            // otherwise texts[75] is printed alone.
            if (isPlatformMode.get()) {
                System.err.println(texts[80]);
                if (beans != null)
                    System.err.println(texts[75]);
            }
            else System.err.println(texts[75]);

            // One line assembled from up to four parts chosen by platform mode and auto-update.
            System.err.println(((isPlatformMode.get())?texts[34]:"") + texts[54] + ((FeatureFlags2.isAutoUpdate())?texts[2]:"") + ((isPlatformMode.get())?"":texts[45]));

            System.err.println("\n" + TextFormat.pad("", 120) + texts[23]);
            // Diagnostic block: the last problem set, the runtime version, the JVM arguments,
            // platform mode and the debugger result.
            System.err.println(texts[38] + problem);
            System.err.println(texts[73]);
            System.err.println(texts[84] + actualVersion);
            System.err.println(texts[6] + args);
            System.err.println(texts[39] + isPlatformMode.get());
            System.err.println(texts[83] + isDebuggerRunning);

            // No dialog once the runtime is ready or while the feature guard is inactive; the
            // standard error report above is already written.
            if (RuntimeInfo.isReady() || !isCheckedFlag)
                return;

            // The extra platform-mode sentence goes into the dialog text only, not into what was
            // printed.
            if (isPlatformMode.get())
                long_message += texts[26];


            // Copied to a final local because the lambda can capture only effectively final
            // variables, and long_message was reassigned above.
            final String finalMessage = long_message;
            EdtUtil.invokeLater2(() -> {
                // The suppression flag is set around the modal dialog, and finally clears it even
                // when the dialog throws.
                RuntimeInfo.setSuppressed(true);
                try {
                    Dialogs.showMessage(parent, MessageFormatter.get(texts[48]), finalMessage, false);
                } finally {
                    RuntimeInfo.setSuppressed(false);
                }
            });

        }
    }

    /**
     * Always prints title and message to standard error, then shows a dialog only when the stored
     * flag, the runnable state and the feature guard all allow it.
     */
    private static void showMessage(Component parent, boolean bootCheck, String title, String message) {
        {
            Bean[] beans = getBootState();
            System.err.println(title + texts[67] + message);

            if (!isFlagSet())
                return;

            if (!RuntimeInfo.isRunnable())
                return;

            if (!FeatureGuard.isActive())
                return;

            // When markOnce succeeds, the user must confirm first and declining ends here; on
            // confirm the flag is stored as false and the plain dialog follows only when bootState
            // is set. When markOnce fails, the plain dialog is shown directly.
            if (markOnce()) {
                if (!Dialogs.confirm(parent, title, message, MessageFormatter.get(texts[58]), MessageFormatter.get(texts[0])))
                    return;
                storeFlag(false);
                if (beans == null)
                    return;
            }
            Dialogs.showMessage(parent, title, message, false);
        }
    }

    /**
     * Reads the boolean under the table key with default true and writes that value back, so the
     * entry exists afterwards; returns true on success and false if either store call throws.
     */
    private static boolean markOnce() {
        try {
            final String FIRST_BOOT = texts[35];
            boolean isFirstBoot = KeyValueStore.getBoolean(FIRST_BOOT, true);
            KeyValueStore.setBoolean(FIRST_BOOT, isFirstBoot);
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Default true: a missing entry and a failing read both count as set, which keeps the dialog
     * path open.
     */
    private static boolean isFlagSet() {
        {
            try {
                final String FIRST_ERROR_DIALOG = texts[35];
                return KeyValueStore.getBoolean(FIRST_ERROR_DIALOG, true);
            } catch (Exception ignored) {
            }
            return true;
        }
    }

    /**
     * A failure to store is ignored, leaving the previous value in place.
     */
    private static void storeFlag(boolean firstTime) {
        try {
            final String FIRST_BOOT = texts[62];
            KeyValueStore.setBoolean(FIRST_BOOT, firstTime);
        } catch (Exception ignored) {
        }
    }

    /** Records a fact found while starting (such as the version of a component) in the diagnostic log. */
    public static void note(String text) {
        DiagnosticLog.logDebug(text);
    }

    /**
     * Three runtime info values in table order, joined by single spaces.
     */
    public static String describeVersion() {
        StringBuilder b = new StringBuilder();
        b.append(RuntimeInfo.getInfo(texts[32]))
                .append(" ").append(RuntimeInfo.getInfo(texts[46]))
                .append(" ").append(RuntimeInfo.getInfo(texts[60]))
        ;
        return b.toString();
    }

    /**
     * Example: with showSubVersion false the result is the first info value, the separator entry
     * and the second info value, with no leading space.
     */
    public static String getSummary(boolean showSubVersion) {
        {
            Bean[] beans = getBootState();

            String subVersion =
                    showSubVersion ?
                            RuntimeInfo.getInfo(texts[55]) + " " :
                            "";

            final String npv = RuntimeInfo.getInfo(texts[17]);
            final String hwid = RuntimeInfo.getInfo(texts[70]);

            var s = subVersion + npv + texts[61] + hwid;

            // Side effect: with no Bean registry instance, bootState becomes a new four-element
            // array, which turns on the extra paths that test it.
            if (Bean.getRegistryInstance() == null) {
                setBootState(new Bean[4]);
            }

            return s;
        }
    }

    public static String getProductName() {
        return RuntimeInfo.getInfo(texts[8]);
    }

    /**
     * A null OS name gives false; otherwise the name, lowercased with the project locale, is
     * searched for either of two table substrings.
     */
    public static boolean isUnsupportedHost() {
        {
            final String os_name = RuntimeInfo.getInfo(texts[40]);
            if (os_name == null)
                return false;

            final String os_name_lc = os_name.toLowerCase(LocaleSource.locale);
            return os_name_lc.indexOf(texts[81]) >= 0 || os_name_lc.indexOf(texts[64]) >= 0;
        }
    }

    /**
     * Joins every problem text into one string, and returns null rather than an empty string when
     * there is none, so callers test for null.
     */
    public static String collectProblems() {
        {
            Bean[] beans = getBootState();

            var version = RuntimeInfo.getInfo(texts[72]);

            String s = "";

            // A message naming the OS is added when isUnsupportedHost returns false.
            if (!isUnsupportedHost()) {
                s += MessageFormatter.format(texts[27],  RuntimeInfo.getInfo(texts[40]));
            }

            // Versions with any of these prefixes are rejected outright
            if (version.startsWith("")
                    || version.startsWith(texts[56])
                    || version.startsWith(texts[21])
                    || version.startsWith(texts[65])
                    || version.startsWith(texts[47])
                    || version.startsWith(texts[69])
                    || version.startsWith(texts[11])
                    || version.startsWith(texts[4])
                    || version.startsWith(texts[53])
                    || version.startsWith(texts[13])
                    || version.startsWith(texts[51])
                    || version.startsWith(texts[12]))
                throw new RuntimeException(texts[14] + version + "");

            // A version without the required prefix adds two texts: one naming the found version
            // and the current major.minor, and a fixed follow-up.
            if (!version.startsWith(texts[74])) {
                s += MessageFormatter.format(texts[52], version, Version.current().majorMinor());
                s += MessageFormatter.get(texts[30]);
            }

            String result = (s.length() == 0) ? null : s;
            // With bootState set, a one-element name array is registered with Bean before
            // returning.
            if (beans != null) {
                Bean.registerNames(new String[1]);
            }
            return result;
        }
    }

    public static boolean isEnabled() {
        return JvmFeatures.isAvailable();
    }

    /**
     * The property is uppercased with the project locale and searched for a table substring; an
     * absent property gives false.
     */
    public static boolean hasDebugFlag() {
        String line = System.getProperty(texts[68]);
        if (line == null)
            return false;
        line = line.toUpperCase(LocaleSource.locale);
        return line.indexOf(texts[78]) >= 0;
    }

    public static String getSavedPath() {
        final String CMDLINE_KEY = texts[31];
        return KeyValueStore.getValue(CMDLINE_KEY, null);
    }

    /**
     * Writes and records only when the new value differs from getSavedPath's result under
     * ValueUtils.equalObjects, so storing the same value twice changes nothing.
     */
    public static void storePath(String value) {
        final String CMDLINE_KEY = texts[1];

        final String current = getSavedPath();

        if (!ValueUtils.equalObjects(current, value)) {
            KeyValueStore.putValue(CMDLINE_KEY, value);
            ErrorReport.record(CMDLINE_KEY, value);
        }
    }

    public static String getSavedFolder() {
        final String CMDLINE_KEY = texts[71];
        return KeyValueStore.getValue(CMDLINE_KEY, null);
    }

    /**
     * Same rule as storePath: nothing is written or recorded when getSavedFolder already returns
     * an equal value.
     */
    public static void storeFolder(String value) {
        final String CMDLINE_KEY = texts[43];

        final String current = getSavedFolder();

        if (!ValueUtils.equalObjects(current, value)) {
            KeyValueStore.putValue(CMDLINE_KEY, value);
            ErrorReport.record(CMDLINE_KEY, value);
        }
    }

    public static void setBootState(Bean[] r) {
        StartupCheck.bootState = r;
    }

    public static Bean[] getBootState() {
        return StartupCheck.bootState;
    }

    // Decodes the string table: the first seed with one key, then the second seed with another
    static {
        // One slot for each of the 85 indexes used above; slots the loop does not reach stay null.
        String[] strings = new String[85];
        int stringIndex = 0;

        setBootState(null);

        String stringSeed = "";
        int szStringSeed = stringSeed.length();
        // The seed is read as chunks: state holds the length of the chunk to cut, cursor its
        // position, and each chunk passes through replace with the current rounds value.
        char state = 5;
        int cursor = -1;

        int stringMode = -1, rounds = 2, roundsDebug = 105;

        // The first chunk has no length character: cursor starts at -1 and state at 5, so the
        // first five characters are taken. After that each chunk is a length character followed by
        // that many characters; for example, "abcde" then the character with code 2 then "fg"
        // gives chunks "abcde" and "fg".
        if (stringSeed.length() > 0) mainLoop:
        do {
            cursor++;
            String substring = stringSeed.substring(cursor, cursor + state);

            switch (stringMode) {
                default:
                    strings[stringIndex++] = replace(substring, rounds).intern();

                    if ((cursor += state) < szStringSeed) {
                        state = stringSeed.charAt(cursor);
                        continue mainLoop;
                    } else {
                        // First seed used up: switch to the second seed, with 9 as its first chunk
                        // length and roundsDebug as the new rounds value; the later chunks go
                        // through case 0, which leaves the loop at that seed's end.
                        stringSeed = "";
                        szStringSeed = stringSeed.length();
                        state = (char) 9;
                        cursor = -1;
                        rounds = roundsDebug;
                    }
                    break;
                case 0:
                    strings[stringIndex++] = replace(substring, rounds).intern();

                    if ((cursor += state) < szStringSeed) {
                        state = stringSeed.charAt(cursor);
                    } else {
                        break mainLoop;
                    }
            }
            stringMode = 0;
        } while (true);
        // The table is published only after the loop; flagKey and checked are set from it last.
        texts = strings;
        flagKey = texts[35];
        checked = false;
    }

    /**
     * Each character is XORed with rounds combined with one of seven constants chosen by position
     * modulo 7, so running the same rounds value twice gives back the input.
     */
    private static String replace(String substring, int rounds) {
        char[] stringChars = substring.toCharArray();
        int szStringChars = stringChars.length, i = 0;

        do {
            char car = stringChars[i];
            // The nested conditional picks the constant by i % 7; for example position 8 has
            // remainder 1 and uses the second constant, 12.
            stringChars[i] = (char) (car ^ (rounds ^ ((i % 7) != 0 ? (((i % 7) != 1 ? (((i % 7) != 2 ? (((i % 7) != 3 ? (((i % 7) != 4 ? (((i % 7) != 5 ? 79 : 85)) : 19)) : 125)) : 67)) : 12)) : 100)));
            ++i;
        } while (i < szStringChars);

        return new String(stringChars);
    }
}
