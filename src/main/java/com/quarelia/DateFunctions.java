/*
 * Helpers that let script functions read time zone and date format arguments by index from an
 * argument array. resolveTimeZone evaluates a text argument and looks it up with TimeZones,
 * routing unknown names to ErrorReporter. resolveTimeZoneOrDefault falls back to the session's
 * zone, and createDateValue builds a DateFormatSpec from a text, a boolean flag and that zone.
 * Error texts are assembled from a string table filled by the static initializer.
 */
package com.quarelia;

import java.util.TimeZone;

import com.quarelia.util.DateFormatSpec;
import com.quarelia.util.Environment2;
import com.quarelia.util.Messages;
import com.quarelia.util.Owner2;
import com.quarelia.util.TimeZones;
import com.quarelia.util.ErrorReporter3;

public class DateFunctions {
    /**
     * Eleven entries, read only by fixed index in the methods below.
     */
    private static final String[] strings;

    // Decodes the string table.
    static {
        // Each finished chunk takes the next of these 11 slots.
        String[] decoded = new String[11];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        // First chunk length; later lengths come from the char after each chunk.
        char chunkLength = '<';
        int position = -1;
        if (encoded.length() == 0) strings = decoded; else decode: while (true) {
            // Key 10 applies to the first text; the second text switches to key 95.
            int key = 10;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                // -1 marks chunks of the first text, and 0 marks chunks of the second, whose end
                // publishes the table.
                int currentMode = mode;
                int savedMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int limit = charCount;
                char[] buffer = chars;
                int activeKey = key;
                int check;
                if (charCount <= 1) {
                    check = 0;
                } else {
                    check = 1;
                }
                while (true) {
                    if (check != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = activeKey;
                        limit = limitCopy;
                        if (limitCopy <= charIndex) {
                            String value = new String(buffer).intern();
                            int limitSnapshot = limit;
                            // In mode 0, running out publishes the table; in the first mode it
                            // sets up the second text.
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        break;
                                    }
                                    strings = decoded;
                                    break decode;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        continue decode;
                                    }
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    chunkLength = '1';
                                    position = -1;
                                    break;
                            }
                            key = 95;
                            position++;
                            chunk = encoded.substring(position, position + chunkLength);
                            mode = 0;
                            break;
                        }
                        check = 0;
                        continue;
                    }
                    int keySnapshot = activeKey;
                    char[] target = buffer;
                    int targetIndex = charIndex;
                    while (true) {
                        char[] out = target;
                        int outIndex = targetIndex;
                        int outKey = keySnapshot;
                        char original = target[targetIndex];
                        int mask;
                        // This table's masks differ from those of other classes; the index still
                        // cycles through seven values.
                        switch (charIndex % 7) {
                            case 0:
                                mask = 48;
                                break;
                            case 1:
                                mask = 46;
                                break;
                            case 2:
                                mask = 73;
                                break;
                            case 3:
                                mask = 86;
                                break;
                            case 4:
                                mask = 20;
                                break;
                            case 5:
                                mask = 76;
                                break;
                            default:
                                mask = 93;
                                break;
                        }
                        // For example, key 10 at index 0 uses mask 48, and 10^48=58.
                        out[outIndex] = (char) (original ^ (outKey ^ mask));
                        charIndex++;
                        if (activeKey != 0) {
                            check = 1;
                            break;
                        }
                        keySnapshot = activeKey;
                        target = buffer;
                        targetIndex = activeKey;
                    }
                }
            }
        }
    }

    /**
     * Holds no state; every member is static.
     */
    public DateFunctions() {
    }

    /**
     * Returns null when index i is past the last argument or the argument evaluates to null, so
     * callers can treat the zone as absent. An unknown name returns whatever ErrorReporter.invoke
     * yields, cast to TimeZone.
     */
    public static TimeZone resolveTimeZone(Function2 function2, ExpressionNode classResolver, AbstractEvaluator abstractEvaluator, Object aobj[], int i)
        throws EvaluationException
    {
        if(i >= aobj.length) {
            return null;
        }
        String s = ScriptValueConverter.evalString(function2, aobj, i, classResolver, abstractEvaluator, true);
        if(s == null) {
            return null;
        }
        TimeZone timezone = TimeZones.getTimeZone(s);
        if(timezone == null) {
            String as[] = strings;
            String s1 = Messages.localize(as[10]);
            String s2 = Messages.localize(as[9]);
            String s3 = Messages.localize(as[2]);
            String s4 = Messages.localize(as[7]);
            String s5 = Environment2.runtime.version();
            // Combines the offending name, four localized texts, separators from the table and the
            // runtime version into one message.
            String s6 = s1 + as[1] + s + as[5] + s2 + as[0] + s3 + as[8] + s4 + " " + s5;
            return (TimeZone)ErrorReporter.invoke(function2, i, aobj, classResolver, abstractEvaluator, s6);
        } else {
            return timezone;
        }
    }

    public static TimeZone resolveTimeZoneOrDefault(Function2 function2, ExpressionNode classResolver, AbstractEvaluator abstractEvaluator, Object aobj[], int i)
        throws EvaluationException
    {
        // For example, with two arguments and i=2 the lookup gives null, so the session zone is
        // used.
        TimeZone timezone = resolveTimeZone(function2, classResolver, abstractEvaluator, aobj, i);
        if(timezone != null) {
            return timezone;
        } else {
            return abstractEvaluator.getSession().timeZone;
        }
    }

    /**
     * useTimeZone, lenient and i are argument indexes: the format text, the boolean flag (default
     * true) and the zone.
     */
    public static DateFormatSpec createDateValue(Function2 function2, ExpressionNode classResolver, AbstractEvaluator abstractEvaluator, Object aobj[], int useTimeZone, int lenient, int i)
        throws EvaluationException
    {
        String s = ScriptValueConverter.evalStringNullable(function2, aobj, useTimeZone, classResolver, abstractEvaluator);
        boolean flag = ScriptValueConverter.evalBooleanWithDefault(function2, aobj, lenient, classResolver, abstractEvaluator, true);
        // The zone is resolved before the text is checked, so a bad zone name reaches
        // ErrorReporter first.
        TimeZone timezone = resolveTimeZoneOrDefault(function2, classResolver, abstractEvaluator, aobj, i);
        if(s == null) {
            // A null text is an error only when the flag or zone argument was supplied. For
            // example, with 3 arguments, lenient=3 and i=-1 both count as absent, so the result is
            // null.
            if((lenient < 0 || aobj.length <= lenient) && (i < 0 || aobj.length <= i))
                return null;
            return (DateFormatSpec)ErrorReporter.invoke(function2, useTimeZone, aobj, classResolver, abstractEvaluator, Messages.localize(strings[3]));
        }
        try {
            DateFormatSpec dateformatspec = new DateFormatSpec(s, abstractEvaluator.getSession().withTimeZone(timezone), flag);
            // Building the format here makes a bad spec fail inside this try rather than at a
            // later use.
            dateformatspec.getFormat();
            return dateformatspec;
        } catch(Exception exception) {
            // The exception is logged first; its own message is then appended to the script error
            // text.
            ErrorReporter3.reportWithCaller(exception);
            String s1 = Messages.localize(strings[4]) + strings[6] + exception.getMessage();
            return (DateFormatSpec)ErrorReporter.invoke(function2, useTimeZone, aobj, classResolver, abstractEvaluator, s1);
        }
    }

    /**
     * Gives the name of the secondary of entry 4 from Owner2.instance.
     */
    static String describeSource() {
        return Owner2.instance.lookup(4).secondary.getName();
    }
}
