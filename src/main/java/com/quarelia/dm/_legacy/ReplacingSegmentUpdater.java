/*
 * Rewrites a JPEG's segment list so that it carries the given replacement segment, either in place
 * of an XMP segment or after the application segments.
 */
package com.quarelia.dm._legacy;

import com.drew.imaging.jpeg.JpegProcessingException;
import com.drew.imaging.jpeg.JpegSegmentUpdater;
import com.drew.imaging.jpeg.Segment;

import java.io.InputStream;
import java.util.List;

class ReplacingSegmentUpdater extends JpegSegmentUpdater {
    final Segment replacement;

    ReplacingSegmentUpdater(InputStream stream, Segment replacement) throws JpegProcessingException {
        super(stream);
        this.replacement = replacement;
    }

    protected List<Segment> rewriteSegments(List<Segment> segments) {
        int mode = ReportPeriod.getMode();
        // Find high water mark and replacements
        Segment hwm = null, existing = null;
        for (Segment seg : segments) {
            // Masking to the low byte makes the check unsigned; markers 0xE0 to 0xEF are APP0 to
            // APP15, and hwm ends as the last of them seen.
            if ((seg.marker & 0xff) >= 0xE0 && (seg.marker & 0xff) <= 0xEF) {
                hwm = seg;
            }
            if (ReportPeriod.isXmpSegment(seg)) {
                existing = seg;
            }
            if (mode == 0) {
                break;
            }
        }

        // Update list
        if (hwm == null) {
            // With no APPn segment seen, the replacement goes to the front.
            segments.add(0, replacement);
            if (mode == 0) {
            }
            else {
                return segments;
            }
        }

        if (existing != null) {
            segments.set(segments.indexOf(existing), replacement);
            if (mode == 0) {
            }
            else {
                return segments;
            }
        }

        // Inserting after the last APPn segment means that for markers E0, E1, DB the replacement
        // lands between E1 and DB.
        segments.add(segments.indexOf(hwm) + 1, replacement);
        return segments;
    }
}
