/*
 * Checks single values, each with an index, for forms that need a warning or a replacement, and
 * reports the problems found. create picks a check by the value's type; each check returns null
 * when the value passes, or a LogEntry holding this log, a severity, a message from the static
 * strings table, the index, the value and a suggested replacement. report then raises one message
 * for the worst category seen. Severe problems go to ErrorReporter2, and warnings go there too in
 * test mode or to standard error otherwise. The static seenReports set is shared by every log, so
 * each key is reported once while the class stays loaded.
 */
package com.quarelia;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.RuntimeMode;
import com.quarelia.util.StackTraceDumps;
import com.quarelia.util.TypeTokens;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class MessageLog {

    // chars

    public static final char NUL = 0;

    // doubles

    public static final double NEG_MAX = 0 - Double.MAX_VALUE;

    // longs

    public static final long LONG_MIN = Long.MIN_VALUE;
    /**
     * The replacement for Long.MIN_VALUE in checkLong, and the smallest long whose negation still
     * fits: -(MIN_VALUE + 1) = 9223372036854775807 = Long.MAX_VALUE.
     */
    public static final long LONG_MIN_PLUS_ONE = Long.MIN_VALUE + 1L;

    /**
     * The replacement for -Double.MAX_VALUE in checkDouble, read from TypeTokens when the class
     * loads.
     */
    public static final double negativeBound;
    private static final long negativeZeroBits;

    static {
        negativeBound = TypeTokens.LOWEST_DOUBLE;

        // raw bits of -0.0
        negativeZeroBits = 0x8000000000000000L;
    }

    /**
     * Fixed when the instance is made: the NUL scan and the negative-zero check run only in dev or
     * test mode.
     */
    private final boolean debugEnabled = RuntimeMode.isDevMode() || RuntimeMode.isTestMode();

    // counts and most recent report for each category of error/report

    int silentCount = 0;
    /**
     * report reads severeCount with lastSevere and warnCount with lastWarn; the silent and other
     * tallies are read back only through the getters.
     */
    int severeCount = 0;
    LogEntry lastSevere = null;
    int warnCount = 0;
    LogEntry lastWarn = null;
    int otherCount = 0;
    LogEntry lastOther = null;

    // log helpers

    private LogEntry newSevere(String description, int index, Object original, Object replacement) {
        // Each helper passes this log to the entry, and the three helpers differ only in severity.
        return new LogEntry(this, Severity.SEVERE, description, index, original, replacement);
    }

    private LogEntry newWarn(String description, int index, Object original, Object replacement) {
        return new LogEntry(this, Severity.WARN, description, index, original, replacement);
    }

    private LogEntry newSilent(String description, int index, Object original, Object replacement) {
        return new LogEntry(this, Severity.SILENT, description, index, original, replacement);
    }

    // factory method

    public LogEntry create(Object object, int index) {
        // Null passes with no entry. Long and Double are matched before checkObject, which would
        // otherwise treat them like any other Number.
        if (object == null) {
            return null;
        }
        else if (object instanceof String) {
            return checkString((String) object, index);
        }
        else if (object instanceof Long) {
            return checkLong(((Long) object).longValue(), index);
        }
        else if (object instanceof Double) {
            return checkDouble(((Double) object).doubleValue(), index);
        }
        else {
            return checkObject(object, index);
        }
    }

    // checking and creating log entries

    private LogEntry checkString(String s, int index) {
        // A zero-length string is flagged as a warning with a null replacement.
        if (s.length() == 0) {
            // non-null but empty
            return newWarn(strings[3], index, s, null);
        }
        // Only the two ends are tested, and any char at or below space counts, which is the same
        // set that trim removes; for example, " ab" gives the replacement "ab".
        if (s.charAt(0) <= ' ' || s.charAt(s.length() - 1) <= ' ') {
            // trim s
            String trim = s.trim();
            // A string made only of such chars trims to nothing, so the replacement becomes null
            // rather than an empty string.
            if (trim.length() == 0) {
                trim = null;
            }
            return newWarn(strings[14], index, s, trim);
        }
        if (debugEnabled) {
            int length = s.length();
            // The first NUL found yields a warning whose replacement drops every NUL in the
            // string, not just the first.
            for (int i = 0; i < length; i++) {
                if (s.charAt(i) == NUL) {
                    return newWarn(strings[9], index, s, s.replace(String.valueOf(NUL), ""));
                }
            }
        }
        return null;
    }

    private LogEntry checkLong(long l, int index) {
        // Only Long.MIN_VALUE is flagged, as severe, with MIN_VALUE + 1 as its replacement.
        if (l == LONG_MIN) {
            return newSevere(strings[7], index, Long.valueOf(l), Long.valueOf(LONG_MIN_PLUS_ONE));
        }
        return null;
    }

    private LogEntry checkDouble(double d, int index) {
        // This is an exact match on -Double.MAX_VALUE; values just above it pass unflagged.
        if (d == NEG_MAX) {
            return newSevere(strings[10], index, Double.valueOf(d), Double.valueOf(negativeBound));
        }
        // d != d holds only for NaN, which compares unequal even to itself.
        if (d != d) {
            // NaN
            return newSevere(strings[17], index, Double.valueOf(d), null);
        }
        if ((d == Double.POSITIVE_INFINITY) || (d == Double.NEGATIVE_INFINITY)) {
            // infinite
            return newSevere(strings[1], index, Double.valueOf(d), null);
        }
        // -0.0 == 0.0 is true, so only the raw bit pattern tells the signs apart; +0.0 has all
        // bits clear and passes.
        if (debugEnabled && (d == 0.0) && (Double.doubleToRawLongBits(d) == negativeZeroBits)) {
            // negative zero
            return newWarn(strings[2], index, Double.valueOf(d), Double.valueOf(0.0));
        }
        return null;
    }

    private LogEntry checkObject(Object object, int index) {
        // Dates are logged as silent, with their epoch milliseconds from getTime as the
        // replacement.
        if (object instanceof Date) {
            return newSilent(strings[16], index, object, new Long(((Date) object).getTime()));
        }
        // Float widens to Double, and Integer, Byte and Short widen to Long without loss, so these
        // only warn.
        if (object instanceof Float) {
            return newWarn(strings[13], index, object, Double.valueOf(((Number) object).doubleValue()));
        }
        if ((object instanceof Integer) || (object instanceof Byte) || (object instanceof Short)) {
            return newWarn(strings[8], index, object, Long.valueOf(((Number) object).longValue()));
        }
        // Any other Number is severe, since doubleValue may round it, and its class name is
        // appended to the message.
        if (object instanceof Number) {
            String classDesc = object.getClass().getName();
            return newSevere(strings[11] + classDesc, index, object, Double.valueOf(((Number) object).doubleValue()));
        }
        // Every type not matched above is severe, with no replacement and its class name appended.
        String classDesc = object.getClass().getName();
        return newSevere(strings[0] + classDesc, index, object, null);
    }

    // reporting

    private static final Set<String> seenReports = new HashSet<String>();

    /**
     * Severe problems take precedence over warnings, and at most one message is raised. The key
     * joins the caller stack with a per-category suffix, so a call site reports each category
     * once.
     */
    public void report() {
        if (severeCount > 0) {
            String key = StackTraceDumps.callerStack() + strings[5];
            // add returns false when the key is already present, which suppresses the repeat.
            if (!seenReports.add(key)) {
                // we reported this before
                return;
            }
            ErrorReporter2.reportError((Object) (severeCount + strings[12] + lastSevere));
        }
        else if (warnCount > 0) {
            String key = StackTraceDumps.callerStack() + strings[6];
            if (!seenReports.add(key)) {
                // we reported this before
                return;
            }
            // Test mode escalates warnings to the error reporter; otherwise they are only printed
            // to standard error.
            if (RuntimeMode.isTestMode()) {
                ErrorReporter2.reportError((Object) (warnCount + strings[4] + lastWarn));
            }
            else {
                System.err.println(warnCount + strings[15] + lastWarn);
            }
        }
    }

    /** Reports the message as an error, once for each text (as {@link #report()} reports the counts of a log). */
    public static void report(Object message) {
        // The key comes from String.valueOf, so a null message is keyed as "null". Messages with
        // equal text report once, and they share the set with the keys of the instance report.
        if (seenReports.add(String.valueOf(message))) {
            ErrorReporter2.reportError(message);
        }
    }

    int getSilentCount() {
        return silentCount;
    }

    int getSevereCount() {
        return severeCount;
    }

    int getWarnCount() {
        return warnCount;
    }

    int getOtherCount() {
        return otherCount;
    }

    LogEntry getLastSevere() {
        return lastSevere;
    }

    LogEntry getLastWarn() {
        return lastWarn;
    }

    LogEntry getLastOther() {
        return lastOther;
    }

    // ---------- strings ----------

    private static final String[] strings;

    static {
        // Eighteen slots, matching indices 0 to 17 used by the checks above.
        String[] array = new String[18];
        int arrayIndex = 0;

        // two encoded blocks; each part after the first of a block is preceded by its length
        String encoded = "";
        int encodedLength = encoded.length();
        int partLength = 13;
        int key = 8;
        boolean secondBlock = false;
        int pos = -1;

        // The loop runs only when the encoded text has chars. Each pass decodes partLength chars
        // into the next slot and reads the following part's length from the char after them.
        if (encodedLength > 0) while (true) {
            pos++;
            // pos starts at -1 and is incremented first, so each pass steps past the length char
            // that precedes its part.
            char[] chars = encoded.substring(pos, pos + partLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0 :
                        mask = 26;
                        break;
                    case 1 :
                        mask = 29;
                        break;
                    case 2 :
                        mask = 123;
                        break;
                    case 3 :
                        mask = 96;
                        break;
                    case 4 :
                        mask = 54;
                        break;
                    case 5 :
                        mask = 35;
                        break;
                    default :
                        mask = 85;
                }
                // Each char is XORed with the block key combined with one of seven masks, chosen
                // by its position modulo 7.
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            array[arrayIndex++] = new String(chars).intern();

            pos += partLength;
            if (pos < encodedLength) {
                partLength = encoded.charAt(pos);
                continue;
            }
            // The end of the second block stops the loop. The end of the first block swaps in the
            // second block's text, key and first part length and resets pos to -1.
            if (secondBlock) {
                break;
            }
            encoded = "";
            encodedLength = encoded.length();
            partLength = 11;
            key = 27;
            secondBlock = true;
            pos = -1;
        }

        // The table is assigned only after the loop, and any slot left unfilled stays null.
        strings = array;
    }
}
