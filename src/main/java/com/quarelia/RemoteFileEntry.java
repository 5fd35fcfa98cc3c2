/*
 * Parses a text listing of remote files into entries holding name, size and date, and builds the
 * pattern for listing files that match a mask. Its regexes, replacements, date format key and
 * error message key all come from the patterns array, which the static block fills before any
 * later static field reads it.
 */
package com.quarelia;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.quarelia.util.ContextualIOException;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.Messages;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.RegionalSettings;
import com.quarelia.util.TextUtils;

public class RemoteFileEntry {

    public String fileName;
    /**
     * Stays -1 until a parsed size is assigned.
     */
    public long fileSize = -1L;
    public Date date;
    public final long createdTime = System.currentTimeMillis(); // time the file entry was created

    private static final int[] KEYS = {78, 37, 68, 18, 52, 126, 92};

    private static final String[] patterns = new String[8];

    static {
        // The second unpack starts at the index returned by the first, so both groups fill
        // patterns consecutively.
        int count = unpack("", 9, 1, patterns, 0);
        unpack("", 23, 95, patterns, count);
    }

    /** Reverses the XOR scrambling applied to stored strings. */
    private static String decode(String scrambled, int seed) {
        char[] chars = scrambled.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ (seed ^ KEYS[i % 7]));
        }
        return new String(chars).intern();
    }

    /** Splits a packed string into length-prefixed parts and decodes each into target, starting at index. */
    private static int unpack(String packed, int firstLength, int seed, String[] target, int index) {
        int length = firstLength;
        int pos = 0;
        if (packed.length() == 0) return index; else while (true) {
            target[index++] = decode(packed.substring(pos, pos + length), seed);
            pos += length;
            if (pos >= packed.length()) {
                return index;
            }
            length = packed.charAt(pos);
            pos++;
        }
    }

    private static String escapeMask(String s) {
        // replaceAll treats its arguments as regex and replacement syntax, so backslashes and
        // dollar signs in them are special.
        return s.replaceAll(patterns[0], patterns[1]);
    }

    private static String unescapeName(String s) {
        return s.replaceAll(patterns[5], patterns[2]);
    }

    /**
     * Reads patterns after the static block above has filled it, since static initializers run in
     * textual order.
     */
    private static final String dateFormatCacheKey = patterns[6];

    public static List<RemoteFileEntry> parseList(String s) throws ContextualIOException {
        String[] lines = TextUtils.splitLines(s, false).toArray(new String[0]);
        // The line count is only an upper bound, since lines that do not match are skipped.
        List<RemoteFileEntry> fileEntries = new ArrayList<>(lines.length);
        Pattern fileEntryRegex = Pattern.compile(patterns[3]);
        SimpleDateFormat dateFormat = DateFormatCache.forKey(FormatSettings.DEFAULT).getFormat(dateFormatCacheKey);
        for (String line : lines) {
            Matcher matcher = fileEntryRegex.matcher(line);
            if (matcher.matches()) {
                RemoteFileEntry fileEntry = new RemoteFileEntry();
                // Groups 5, 3 and 4 of the listing regex hold the name, size and date; group 5 is
                // unescaped before use.
                fileEntry.fileName = unescapeName(matcher.group(5));
                fileEntry.fileSize = Long.parseLong(matcher.group(3));
                try {
                    fileEntry.date = dateFormat.parse(matcher.group(4));
                } catch (ParseException e) {
                    // One unparseable date aborts the whole listing rather than skipping that
                    // line.
                    throw new ContextualIOException(Messages.getString(patterns[7]), e);
                }
                fileEntries.add(fileEntry);
            }
        }
        return fileEntries;
    }

    public static String fileMaskPattern(String fileMask) {
        String pattern = escapeMask(fileMask);
        // The escaped mask is appended after the fixed prefix held in patterns[4].
        return patterns[4]+pattern;
    }

    /** The listing command of the path: the path, escaped, after the command's prefix ({@link #fileMaskPattern(String)}). */
    public static String withPrefix(String path) {
        return fileMaskPattern(path);
    }

}
