/*
 * Checks and converts the argument list of a call that takes exactly one argument: formatArgument
 * renders it as text and toIntArgument turns it into an int from 1 to 65535. Both pass through
 * singleArgument first, then a private converter. Every failure is a LocalizedException2 built by
 * newParseError from a Messages text looked up with a STRINGS entry, optionally prefixed by the
 * parameter name.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.DateFormats;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.util.SizeAndTimeFormatter;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

/**
 * Converts a single call argument to a formatted string or to an int between 1 and 65535.
 */
public class ArgumentConverter {

    /**
     * Message keys and separators used by index; index 2 sits between a message and the offending
     * value, index 3 after the parameter name.
     */
    private static final String[] STRINGS;

    // Decodes the string table: chunks of the first data string with one key, then of the second with another
    static {
        String[] decoded = new String[10];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '5';
        int pos = -1;
        int key = 72;
        boolean lastPart = false;
        if (data.length() > 0) while (true) {
            pos++;
            // The char after each chunk gives the next chunk's length, which is why pos is
            // advanced past it before each substring.
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 41;
                        break;
                    case 1:
                        mask = 89;
                        break;
                    case 2:
                        mask = 38;
                        break;
                    case 3:
                        mask = 92;
                        break;
                    case 4:
                        mask = 13;
                        break;
                    case 5:
                        mask = 52;
                        break;
                    default:
                        mask = 125;
                        break;
                }
                // Each char is XORed with key ^ mask, the mask cycling through seven values by
                // position within its chunk.
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            // After the first data string ends, the loop restarts once on a second string with its
            // own key and first length.
            if (lastPart)
                break;
            data = "";
            dataLength = data.length();
            chunkLength = '\u001a';
            pos = -1;
            key = 98;
            lastPart = true;
        }
        STRINGS = decoded;
    }
    
    public static String formatArgument(List<Object> args, String paramName, FormatSettings fo)
    {
        Object obj = singleArgument(args, paramName);
        return formatObject(obj, paramName, fo);
    }

    public static int toIntArgument(List<Object> args, String paramName) {
        Object obj = singleArgument(args, paramName);
        return toIntValue(obj, paramName);
    }

    /**
     * An empty list and a list of two or more raise the same error; a single null element is
     * returned as is.
     */
    public static Object singleArgument(List<Object> args, String paramName) {
        if (args.size() != 1)
            throw newParseError(Messages.getMessage(STRINGS[5]), paramName);

        return args.get(0);
    }

    private static String formatObject(Object obj, String paramName, FormatSettings fo)
    {
        if (obj == null)
            return null;

        // Only Double and Long get number formatting; other Number types such as Integer fall
        // through to the unsupported-type error.
        if (obj instanceof Double)
            return SizeAndTimeFormatter.getCurrent().getNumberFormat().format(obj);

        if (obj instanceof Long)
            return SizeAndTimeFormatter.getCurrent().getIntegerFormat().format(obj);

        // The date format is chosen by the FormatSettings passed in, while number formats come
        // from the current SizeAndTimeFormatter.
        if (obj instanceof Date)
            return DateFormats.forKey(fo).getShortDateTimeFormat().format((Date) obj);

        if (obj instanceof Boolean)
            return obj.toString();

        if (obj instanceof String)
            return (String) obj;

        throw newParseError(Messages.getMessage(STRINGS[8]) + STRINGS[2] + obj.getClass(), paramName);
    }

    private static int toIntValue(Object obj, String paramName) {
        // When this returns 0, numeric arguments are refused below even if they hold a whole
        // number.
        int numberMode = ControlFlags.numberMode();
        if (obj == null)
            throw newParseError(Messages.getMessage(STRINGS[1]), paramName);

        final long value;
        if (obj instanceof Number)
        {
            double dValue = ((Number) obj).doubleValue();
            // Truncates toward zero: 3.5 becomes 3 and, since 3.0 != 3.5, is rejected; 80.0
            // becomes 80 and passes. NaN also fails the comparison.
            value = (long) dValue;

            if (dValue != value)
            {
                throw newParseError(
                        Messages.getMessage(STRINGS[7]) + STRINGS[2] + SizeAndTimeFormatter.getCurrent().formatObject((Number) obj),
                        paramName);
            }

            if (numberMode == 0)
            {
                throw newParseError(
                        Messages.getMessage(STRINGS[9]) + STRINGS[2] + obj.getClass(),
                        paramName);
            }
        }
        else if (obj instanceof String)
        {
            try
            {
                // ParseException and NumberFormatException from the current formatter get
                // different messages.
                value = SizeAndTimeFormatter.getCurrent().parseLong((String) obj);
            }
            catch (ParseException e)
            {
                throw newParseError(Messages.getMessage(STRINGS[4]) + STRINGS[2] + obj,
                                     paramName);
            }
            catch (NumberFormatException e)
            {
                throw newParseError(Messages.getMessage(STRINGS[6]) + STRINGS[2] + obj,
                                     paramName);
            }
        }
        else
        {
            throw newParseError(
                    Messages.getMessage(STRINGS[9]) + STRINGS[2] + obj.getClass(),
                    paramName);
        }

        // Accepts 1 through 65535: 0, negatives and 65536 fail, so the int cast below cannot
        // overflow.
        if (value <= 0 || value >= 65536)
            throw newParseError(Messages.getMessage(STRINGS[0]) + STRINGS[2] + SizeAndTimeFormatter.getCurrent().formatInteger(value),
                                 paramName);

        return (int) value;
    }

    private static LocalizedException2 newParseError(String s, String pathSuffix)
    {
        // A null name gives the bare message only when this is 0; otherwise the STRINGS[3]
        // separator is still added.
        int suffixMode = ControlFlags.suffixMode();
        if (pathSuffix == null)
        {
            pathSuffix = "";
            if (suffixMode == 0)
                return new LocalizedException2(pathSuffix + s);
        }
        pathSuffix = pathSuffix + STRINGS[3];
        return new LocalizedException2(pathSuffix + s);
    }
}
