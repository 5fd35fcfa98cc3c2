package com.quarelia.datamodel;

import com.quarelia.LoggingSetup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.apache.logging.log4j.Logger;

public final class ErrorMessages {
    static final Logger LOG;

    static {
        String[] table = new String[10];
        int count = unpack("", '\u0004', 101, table, 0);
        unpack("", '\u000e', 39, table, count);
        strings = table;
        LOG = LoggingSetup.getLogger(ErrorMessages.class.getName());
    }

    // Unpacks length-prefixed, XOR-masked entries of packed into table, starting at index next.
    private static int unpack(final String packed, final int firstLength, final int key, final String[] table, int next) {
        int length = firstLength;
        int pos = 0;
        if (packed.isEmpty()) return next;
        while (true) {
            char[] chars = packed.substring(pos, pos + length).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
                index++;
            } while (index < chars.length);
            table[next++] = new String(chars).intern();
            pos += length;
            if (pos >= packed.length()) {
                return next;
            }
            length = packed.charAt(pos);
            pos++;
        }
    }

    private static int mask(final int index) {
        switch (index % 7) {
            case 0:
                return 106;
            case 1:
                return 114;
            case 2:
                return 60;
            case 3:
                return 60;
            case 4:
                return 84;
            case 5:
                return 3;
            default:
                return 120;
        }
    }

    private ErrorMessages() {
    }

    public static void logError(final String errmsg, final String detail, final Throwable ex) {
        LOG.error(strings[1] + detail + strings[5] + errmsg + strings[3] +
            ex, ex);
    }

    private static final String[] strings;

    public static String buildMessage(final String desiredName, final Collection<String> availableNames,
                                      final String errmsg) {
        final StringBuilder sb = new StringBuilder(strings[6]).append(desiredName).append(strings[9]);
        final List<String> matches = findMatches(desiredName, availableNames);
        if (!matches.isEmpty()) {
            sb.append(strings[8]).append(String.join(strings[0], matches)).append('?');
        }
        sb.append(strings[2]).append(errmsg).append(strings[7]).append(availableNames == null ? 0 : availableNames.size()).append(strings[4]);
        return sb.toString();
    }

    private static List<String> findMatches(final String desiredName, final Collection<String> availableNames) {
      String cachedKey = WorkflowSource.getMarker();
      List<String> matches = new ArrayList<>();
        if (desiredName == null || desiredName.isEmpty() || availableNames == null) {
            return matches;
        }
        String needle = desiredName.toLowerCase(Locale.ROOT);
        for (String candidate : availableNames) {
            if (candidate == null) {
                continue;
            }
            String haystack = candidate.toLowerCase(Locale.ROOT);
            if (haystack.contains(needle) || needle.contains(haystack)) {
                matches.add(candidate);
            }
            if (matches.size() == 5 || cachedKey == null) {
                break;
            }
        }
        return matches;
    }
}
