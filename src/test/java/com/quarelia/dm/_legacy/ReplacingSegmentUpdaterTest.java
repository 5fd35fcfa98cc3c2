/*
 * Builds JPEG segments from a marker byte and ASCII data. It then runs
 * ReplacingSegmentUpdater.rewriteSegments over segment lists to check where the replacement XMP
 * segment ends up. The updater reads a stream holding only start and end markers, and
 * rewriteSegments returns the list in its new order.
 */
package com.quarelia.dm._legacy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.drew.imaging.jpeg.Segment;

class ReplacingSegmentUpdaterTest {

    private static Segment segment(final int marker, final String data) {
        return new Segment((byte) marker, data.getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * This APP1 segment's data begins with the XMP namespace and a NUL. The exif segment shares
     * marker 0xE1 but is never replaced, so the data prefix decides what counts as XMP.
     */
    private final Segment replacement = segment(0xE1, "http://ns.adobe.com/xap/1.0/\0<new/>");
    private final Segment jfif = segment(0xE0, "JFIF\0");
    private final Segment exif = segment(0xE1, "Exif\0\0");
    private final Segment quant = segment(0xDB, "q");

    private List<Segment> rewrite(final Segment... segments) throws Exception {
        final ReplacingSegmentUpdater updater = new ReplacingSegmentUpdater(
                new ByteArrayInputStream(new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9 }), replacement);
        return updater.rewriteSegments(new ArrayList<>(List.of(segments)));
    }

    @Test
    void replacesTheXmpSegmentInPlace() throws Exception {
        final Segment oldXmp = segment(0xE1, "http://ns.adobe.com/xap/1.0/\0<old/>");
        // The replacement takes the old XMP segment's slot, second place, and the other segments
        // keep their order.
        assertEquals(List.of(jfif, replacement, exif, quant), rewrite(jfif, oldXmp, exif, quant));
    }

    @Test
    void putsANewXmpSegmentAfterTheLastApplicationSegmentOrFirst() throws Exception {
        // With no XMP segment present, the new one goes after exif, the last application segment,
        // and before the 0xDB segment.
        assertEquals(List.of(jfif, exif, replacement, quant), rewrite(jfif, exif, quant));
        // With no application segment at all, it goes first.
        assertEquals(List.of(replacement, quant), rewrite(quant));
    }
}
