/*
 * Maps a position window (offset, length) onto row groups laid out end to end, with one separator
 * slot before each group from the third on and one trailing slot when there are two or more
 * groups. Both public methods build the same start/end arrays, clamp the window to the laid-out
 * total, find overlapped groups, count whole-group rows before and inside the window, and list the
 * group ends (seams) inside it, relative to the window. computeRangeFlagged adds one caret slot
 * after everything. Arithmetic is overflow-checked and throws ArithmeticException with messages
 * from a table filled at class load.
 */
package com.quarelia.queryapi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RangeCalculator {
    private static final int NOT_FOUND = -1;
    /**
     * Exception message fragments, picked by index below and filled once by the static block.
     */
    private static final String[] MESSAGES;

    static {
        String[] decoded = new String[14];
        // decodeInto returns the next free slot, so the second call appends after the first call's
        // entries.
        int count = decodeInto(decoded, 0, "", '\u0017', 100);
        decodeInto(decoded, count, "", '\u0016', 17);
        MESSAGES = decoded;
    }

    private RangeCalculator() {
    }

    // Decodes the length-prefixed segments of an encoded blob into the table, returning the next free slot.
    private static int decodeInto(String[] table, int count, String blob, int firstLength, int blobKey) {
        int pos = 0;
        int segmentLength = firstLength;
        if (blob.isEmpty()) return count;
        while (true) {
            char[] chars = blob.substring(pos, pos + segmentLength).toCharArray();
            int j = 0;
            do {
                chars[j] = (char) (chars[j] ^ (blobKey ^ charKey(j)));
                j++;
            } while (j < chars.length);
            table[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos >= blob.length()) {
                return count;
            }
            segmentLength = blob.charAt(pos);
            pos++;
        }
    }

    private static int charKey(int index) {
        switch (index % 7) {
            case 0:
                return 109;
            case 1:
                return 71;
            case 2:
                return 51;
            case 3:
                return 101;
            case 4:
                return 99;
            case 5:
                return 104;
            default:
                return 68;
        }
    }

    /**
     * Returns the window bounds over the groups. Example with counts 3,2,4 and offset 4, length 4:
     * groups 1 and 2 overlap, rowsBefore 3, rowsAfter 6, one seam at 1 for group 1, skipFirst 1.
     */
    public static GridBounds computeRange(List<GroupedValue> groups, long offset, long length) {
        QueryLevel.getStringTable();
        if (offset < 0 || length < 0) {
            throw new ArithmeticException(MESSAGES[3] + offset + MESSAGES[9] + length + MESSAGES[0]);
        }
        // With no groups, only the empty window at 0 is valid; anything else throws.
        if (groups.isEmpty()) {
            if (offset == 0 && length == 0) {
                return new GridBounds(0, 0, 0, 0, Collections.emptyList(), 0);
            }
            throw new ArithmeticException(MESSAGES[6]);
        }
        int n = groups.size();

        // Every count must be above zero, so each group spans at least one slot and start < end
        // holds.
        for (int i = 0; i < n; i++) {
            checkPositive(groups.get(i).count, i);
        }

        // Counts 3,2,4 give starts 0,3,6 and ends 3,5,10: group 1 follows group 0 directly, group
        // 2 leaves slot 5 as a separator.
        long[] start = new long[n];
        long[] end   = new long[n];
        start[0] = 0;
        end[0]   = addExact(start[0], groups.get(0).count);
        for (int i = 1; i < n; i++) {
            long gap = i == 1 ? 0 : 1;
            start[i] = addExact(end[i - 1], gap);
            end[i]   = addExact(start[i], groups.get(i).count);
        }

        // Adds the trailing slot after the last group; with the example this is 11.
        long totalWithSentinels = n > 1
                ? addExact(end[n - 1], 1)
                : end[0];
        long rangeEnd = addExact(offset, length);
        // Offsets at or past the total collapse to an empty window at the total; offset 9, length
        // 5 becomes rangeEnd 11, length 2.
        if (offset >= totalWithSentinels) {
            offset = totalWithSentinels;
            length = 0;
            rangeEnd = totalWithSentinels;
        } else if (rangeEnd > totalWithSentinels) {
            rangeEnd = totalWithSentinels;
            length = rangeEnd - offset;
        }
        if (length == 0) {
            // An empty window reports only how many group rows precede its position.
            long rowsBefore = sumBefore(groups, start, end, offset, n);
            return new GridBounds((int) offset, 0, (int) rowsBefore,
                    0, Collections.emptyList(), 0);
        }

        int firstInIdx = -1;
        int lastInIdx = -1;
        for (int i = 0; i < n; i++) {
            // Half-open overlap test between the group span and the window.
            if (start[i] < rangeEnd && end[i] > offset) {
                if (firstInIdx < 0) {
                    firstInIdx = i;
                }
                lastInIdx = i;
            }
        }

        int rowsBefore = 0;
        int rowsAfter = 0;
        // The window covers only separator or trailing slots; in the example offset 5, length 1
        // hits end[1]=5, so rowsBefore counts groups 0 and 1, giving 5.
        if (firstInIdx < 0) {
            int insertionIdx = -1; // first group whose end lies inside the range
            for (int i = 1; i < n; i++) {
                if (end[i] >= offset && end[i] < rangeEnd) {
                    insertionIdx = i;
                    break;
                }
            }
            for (int i = 0; i <= insertionIdx; i++) {
                rowsBefore = addExactInt(rowsBefore, (int) groups.get(i).count);
            }
        } else {
            for (int i = 0; i < firstInIdx; i++) {
                rowsBefore = addExactInt(rowsBefore, (int) groups.get(i).count);
            }
            for (int i = firstInIdx; i <= lastInIdx; i++) {
                rowsAfter = addExactInt(rowsAfter, (int) groups.get(i).count);
            }
        }

        // A seam records a group end inside the window and that group's index; group 0's end is
        // never listed.
        List<FeatureGate> seams = new ArrayList<>();
        for (int i = 1; i < n; i++) {
            long e = end[i];
            if (e >= offset && e < rangeEnd) {
                seams.add(new FeatureGate((int) (e - offset), i));
            }
        }

        // How many slots of the first overlapped group lie before the window.
        int skipFirst = firstInIdx >= 0
                ? Math.toIntExact(Math.max(0, offset - start[firstInIdx]))
                : 0;

        return new GridBounds((int) offset, (int) length, rowsBefore,
                rowsAfter, Collections.unmodifiableList(seams), skipFirst);
    }

    /**
     * Counts rows before offset in three passes: inside a group counts earlier groups; equal to
     * the end of group i (i ≥ 1) counts groups 0..i; equal to a start counts earlier groups. No
     * match returns 0.
     */
    private static long sumBefore(List<GroupedValue> groups, long[] start, long[] end, long offset, int n) {
        QueryLevel.getStringTable();
        for (int i = 0; i < n; i++) {
            if (start[i] <= offset && offset < end[i]) {
                long s = 0;
                for (int j = 0; j < i; j++) {
                    s = addExact(s, groups.get(j).count);
                }
                return s;
            }
        }
        for (int i = 1; i < n; i++) {
            if (end[i] == offset) {
                long s = 0;
                for (int j = 0; j <= i; j++) {
                    s = addExact(s, groups.get(j).count);
                }
                return s;
            }
        }
        for (int i = 0; i < n; i++) {
            if (start[i] == offset) {
                long s = 0;
                for (int j = 0; j < i; j++) {
                    s = addExact(s, groups.get(j).count);
                }
                return s;
            }
        }
        return 0;
    }

    /**
     * Same as computeRange, plus an optional caret slot placed after the trailing slot. Example
     * counts 3,2,4 with caretAtEnd: flagPos 11, rawTotal 12; offset 10, length 5 clamps to length
     * 2, no group overlaps, the caret gives rowsBefore 9, seam (0,2), caretIdx 1.
     */
    public static PageInfo computeRangeFlagged(List<GroupedValue> groups, long offset, long length, boolean caretAtEnd) {
        QueryLevel.getStringTable();
        if (offset < 0 || length < 0) {
            throw new ArithmeticException(MESSAGES[12] + offset + MESSAGES[4] + length + MESSAGES[10]);
        }
        if (groups.isEmpty()) {
            if (offset == 0 && length == 0) {
                return new PageInfo(0, 0, 0, 0, Collections.emptyList(), false, -1, 0);
            }
            throw new ArithmeticException(MESSAGES[1]);
        }
        int n = groups.size();
        for (int i = 0; i < n; i++) {
            checkPositive(groups.get(i).count, i);
        }

        long[] start = new long[n];
        long[] end   = new long[n];
        start[0] = 0;
        end[0]   = addExact(start[0], groups.get(0).count);
        for (int i = 1; i < n; i++) {
            long gap = i == 1 ? 0 : 1;
            start[i] = addExact(end[i - 1], gap);
            end[i]   = addExact(start[i], groups.get(i).count);
        }

        long totalWithSentinels = n > 1
                ? addExact(end[n - 1], 1)
                : end[0];
        // flagPos is -1 without a caret, so the later caret tests fail.
        long flagPos = caretAtEnd ? totalWithSentinels : -1;
        long rawTotal = caretAtEnd ? addExact(totalWithSentinels, 1) : totalWithSentinels;

        long rangeEnd = addExact(offset, length);
        if (offset >= rawTotal) {
            offset = rawTotal;
            length = 0;
            rangeEnd = rawTotal;
        } else if (rangeEnd > rawTotal) {
            rangeEnd = rawTotal;
            length = rangeEnd - offset;
        }

        if (length == 0) {
            long rowsBefore = sumBefore(groups, start, end, offset, n);
            // An empty window sits on the caret only when it is exactly at flagPos; the caret is
            // then its first slot.
            boolean caretHere = caretAtEnd && flagPos == offset;
            int caretIdx = caretHere ? 0 : -1;
            return new PageInfo((int) offset, 0, (int) rowsBefore,
                    0, Collections.emptyList(), caretHere, caretIdx, 0);
        }
        int firstInIdx = -1;
        int lastInIdx  = -1;
        for (int i = 0; i < n; i++) {
            if (start[i] < rangeEnd && end[i] > offset) {
                if (firstInIdx < 0) firstInIdx = i;
                lastInIdx = i;
            }
        }

        int rowsBefore = 0, rowsAfter = 0;
        if (firstInIdx < 0) {
            // When the caret is inside a window that touches no group, all group rows count as
            // before it.
            boolean caretInRange = caretAtEnd && flagPos >= offset && flagPos < rangeEnd;
            if (caretInRange) {
                // the caret follows every group
                for (int i = 0; i < n; i++) {
                    rowsBefore = addExactInt(rowsBefore, (int) groups.get(i).count);
                }
                rowsAfter = 0;
            } else {
                // first group whose end lies inside the range
                for (int i = 1; i < n; i++) {
                    if (end[i] >= offset && end[i] < rangeEnd) {
                        rowsBefore = 0;
                        for (int j = 0; j <= i; j++) {
                            rowsBefore = addExactInt(rowsBefore, (int) groups.get(j).count);
                        }
                        rowsAfter = 0;
                        break;
                    }
                }
            }
        } else {
            for (int i = 0; i < firstInIdx; i++) {
                rowsBefore = addExactInt(rowsBefore, (int) groups.get(i).count);
            }
            for (int i = firstInIdx; i <= lastInIdx; i++) {
                rowsAfter = addExactInt(rowsAfter, (int) groups.get(i).count);
            }
        }

        List<FeatureGate> seams = new ArrayList<>();
        for (int i = 1; i < n; i++) {
            long e = end[i];
            if (e >= offset && e < rangeEnd) {
                seams.add(new FeatureGate((int) (e - offset), i));
            }
        }

        boolean caretHere = false;
        int caretIdx = -1;
        // caretIdx is the caret position relative to offset.
        if (caretAtEnd && flagPos >= 0 && flagPos >= offset && flagPos < rangeEnd) {
            caretHere = true;
            caretIdx = (int) (flagPos - offset);
        }

        int skipFirst = firstInIdx >= 0
                ? Math.toIntExact(Math.max(0, offset - start[firstInIdx]))
                : 0;

        return new PageInfo((int) offset, (int) length, rowsBefore,
                rowsAfter, Collections.unmodifiableList(seams), caretHere, caretIdx, skipFirst);
    }

    /**
     * Overflow occurs only when a and b share a sign and the result's sign differs; Long.MAX_VALUE
     * + 1 throws.
     */
    private static long addExact(long a, long b) {
        long r = a + b;
        if (((a ^ b) < 0) || ((a ^ r) >= 0)) return r;
        throw new ArithmeticException(MESSAGES[5] + a + MESSAGES[11] + b);
    }

    /**
     * Same sign check as addExact, for int row sums.
     */
    private static int addExactInt(int a, int b) {
        int r = a + b;
        if (((a ^ b) < 0) || ((a ^ r) >= 0)) return r;
        throw new ArithmeticException(MESSAGES[13] + a + MESSAGES[2] + b);
    }

    /**
     * Zero or negative counts are rejected together with the group index.
     */
    private static void checkPositive(long v, int index) {
        if (v <= 0) {
            throw new ArithmeticException(MESSAGES[8] + index + MESSAGES[7] + v);
        }
    }
}
