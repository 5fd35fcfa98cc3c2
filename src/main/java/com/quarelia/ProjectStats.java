/*
 * Collects statistics over a list of compressed blocks, recorded pause and gap durations, and a
 * start and end time, and renders them as an ordered label-to-value map and as text. Counts and
 * sums stream over the segment list. Per-block averages divide by the number of LZ4 or
 * uncompressed blocks. Labels come from a static table decoded when the class loads. getSummary
 * fixes the entry order, and toString prints entries as label, separator and value lines.
 */
package com.quarelia;

import com.quarelia.bean.Bean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProjectStats {

    public static final boolean DEBUG = false;
    /**
     * Blocks in insertion order; the last one decides isLastFlagged.
     */
    List<CompressedBlock> segments;
    /**
     * Pause durations; sumPauses totals them, and the list size is embedded in a summary label.
     */
    List<Long> pauses;
    /**
     * Gap durations, handled like pauses, with their count embedded in another label.
     */
    List<Long> gaps;
    long startTime;
    long endTime;
    /**
     * Label table read by index 0 through 21 in getSummary and by index 9, the separator, in
     * toString.
     */
    private static final String strings[] = ProjectStats.decodeStrings("", "");

    int segmentCount() {
        return this.segments.size();
    }

    /**
     * Divisor for every per-block average in getSummary. When it is zero, those averages become
     * NaN for a zero sum or Infinity otherwise, because the division is done in double.
     */
    int countPausedOrHeld() {
        return (int)this.segments.stream().filter(seg -> seg.isLz4() || seg.isNotCompressed()).count();
    }

    /**
     * Throws IndexOutOfBoundsException on an empty segment list, and getSummary calls it
     * unconditionally.
     */
    boolean isLastFlagged() {
        final CompressedBlock last = this.segments.get(this.segments.size() - 1);
        return last.isEof();
    }

    /**
     * Example: three blocks with uncompressed lengths 100, 200 and 50 give 3 * TOTAL_SIZE + 350.
     */
    long totalDuration() {
        return this.baseDuration() + this.sumWork();
    }

    /**
     * Uses the same per-block base as totalDuration but adds compressed lengths, so the ratio in
     * getSummary compares the two totals with the overhead included.
     */
    long totalAdjusted() {
        return this.baseDuration() + this.sumExtra();
    }

    long baseDuration() {
        return this.segments.size() * CompressedBlock.TOTAL_SIZE;
    }

    long sumWork() {
        return this.segments.stream().mapToLong(seg -> seg.uncompressedLength).sum();
    }

    long sumExtra() {
        return this.segments.stream().mapToLong(seg -> seg.compressedLength).sum();
    }

    int countPaused() {
        return (int)this.segments.stream().filter(seg -> seg.isLz4()).count();
    }

    /**
     * Unboxes each Long, so a null element throws NullPointerException.
     */
    long sumGaps() {
        return this.gaps.stream().mapToLong(l -> l).sum();
    }

    long sumPauses() {
        return this.pauses.stream().mapToLong(l -> l).sum();
    }

    long elapsed() {
        return this.endTime - this.startTime;
    }

    @Override
    public String toString() {
        final StringBuilder b = new StringBuilder();
        final String[] stringTable = Lz4InputStream.getStringTable();
        for (final Map.Entry<String, String> e : this.getSummary().entrySet()) {
            final String label = e.getKey();
            final String value = e.getValue();
            b.append(label + ProjectStats.strings[9] + value + "\n");
            if (stringTable != null) {
                break;
            }
        }
        return b.toString();
    }

    /**
     * meanSize is sumWork divided by countPausedOrHeld; each block's compressedLength is compared
     * against it, and the squared sum is divided by segments.size(). Example: compressed lengths 4
     * and 6 with meanSize 5 give sqrt((1 + 1) / 2) = 1. An empty list yields NaN.
     */
    private Double standardDeviation() {
        final String[] stringTable = Lz4InputStream.getStringTable();
        final double meanSize = this.sumWork() / (double)this.countPausedOrHeld();
        double variance = 0.0;
        int i = 0;
        while (i < this.segments.size()) {
            final CompressedBlock p = this.segments.get(i);
            final double newSize = p.compressedLength - meanSize;
            variance += newSize * newSize;
            ++i;
            if (stringTable != null) {
                break;
            }
        }
        return Math.sqrt(variance / this.segments.size());
    }

    /**
     * LinkedHashMap keeps insertion order, so the order of the put calls below is the order
     * toString prints.
     */
    public LinkedHashMap<String, String> getSummary() {
        final LinkedHashMap<String, String> lines = new LinkedHashMap<>();
        lines.put(ProjectStats.strings[16], "" + this.segmentCount());
        final String[] stringTable = Lz4InputStream.getStringTable();
        lines.put(ProjectStats.strings[14], "" + this.countPausedOrHeld());
        lines.put(ProjectStats.strings[2], "" + this.countPaused());
        lines.put(ProjectStats.strings[17], "" + this.isLastFlagged());
        lines.put(ProjectStats.strings[13], "" + this.totalDuration());
        lines.put(ProjectStats.strings[4], "" + this.totalAdjusted());
        // Ratio of the uncompressed total to the compressed total, both including the fixed
        // per-block base.
        lines.put(ProjectStats.strings[18], "" + this.totalDuration() / (double)this.totalAdjusted());
        lines.put(ProjectStats.strings[5], "" + this.sumWork() / (double)this.countPausedOrHeld());
        lines.put(ProjectStats.strings[3], "" + this.standardDeviation());
        lines.put(ProjectStats.strings[6], "" + this.sumExtra() / (double)this.countPausedOrHeld());
        lines.put(ProjectStats.strings[0], "" + this.elapsed());
        lines.put(ProjectStats.strings[1], "" + (this.sumPauses() + this.sumGaps()));
        final int numPauses = this.pauses.size();
        // The label is built from two table pieces around pauses.size(), so its key text changes
        // with the number of pauses.
        lines.put(ProjectStats.strings[7] + numPauses + ProjectStats.strings[8], "" + this.sumPauses());
        lines.put(ProjectStats.strings[10], "" + this.sumPauses() / (double)this.countPausedOrHeld());
        final int gapCount = this.gaps.size();
        lines.put(ProjectStats.strings[15] + gapCount + ProjectStats.strings[21], "" + this.sumGaps());
        lines.put(ProjectStats.strings[11], "" + this.sumGaps() / (double)this.countPausedOrHeld());
        lines.put(ProjectStats.strings[19], "" + this.sumExtra() / (double)this.countPausedOrHeld());
        lines.put(ProjectStats.strings[20], ProjectStats.strings[12]);
        if (stringTable != null) {
            Bean.setStringTable(new String[2]);
        }
        return lines;
    }

    /**
     * Starts with empty lists and zero times; the fields are package-private, so code in the same
     * package fills them.
     */
    ProjectStats() {
        this.segments = new ArrayList<>();
        this.pauses = new ArrayList<>();
        this.gaps = new ArrayList<>();
    }

    // Decodes the string table from two encoded sources; each source is a run of parts,
    // every part after the first prefixed by its length, XOR-ed with a rotating key.
    private static String[] decodeStrings(final String encoded, final String encodedTail) {
        final String[] strings = new String[22];
        int iStr = 0;
        String source = encoded;
        int sourceLength = source.length();
        int partLength = 12;
        int iChar = -1;
        int seed = 83;
        boolean tail = false;
        if (sourceLength == 0) return strings;
        while (true) {
            // iChar is pre-incremented to step over the length character in front of each part;
            // the first part has a fixed length of 12.
            final String encChar = source.substring(++iChar, iChar + partLength);
            final char[] hiddenChars = encChar.toCharArray();
            int iData = 0;
            do {
                final int mask;
                switch (iData % 7) {
                    case 0:
                        mask = 0x60;
                        break;
                    case 1:
                        mask = 0x2D;
                        break;
                    case 2:
                        mask = 0x6E;
                        break;
                    case 3:
                        mask = 0x4D;
                        break;
                    case 4:
                        mask = 0x68;
                        break;
                    case 5:
                        mask = 0x5E;
                        break;
                    default:
                        mask = 0x2B;
                        break;
                }
                // Each character is XOR-ed with the seed combined with a mask that repeats every 7
                // positions.
                hiddenChars[iData] ^= seed ^ mask;
            } while (++iData < hiddenChars.length);
            strings[iStr++] = new String(hiddenChars).intern();
            // After a part, the character at the new position gives the next part's length, read
            // as its char code.
            if ((iChar += partLength) < sourceLength) {
                partLength = source.charAt(iChar);
                continue;
            }
            if (tail) {
                return strings;
            }
            // Switches once to the tail source with its own first-part length and seed; the tail
            // flag ends the loop after that source is exhausted.
            source = encodedTail;
            sourceLength = source.length();
            partLength = 12;
            iChar = -1;
            seed = 78;
            tail = true;
        }
    }
}
