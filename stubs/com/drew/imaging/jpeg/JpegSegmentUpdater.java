/*
 * Stand-in for the JPEG segment updater of a patched metadata-extractor (absent from the served
 * versions): reads the marker segments of a JPEG stream up to the start of the scan, and lets a
 * subclass rewrite that list.
 */
package com.drew.imaging.jpeg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class JpegSegmentUpdater {

    private static final int MARKER_SOS = 0xDA;
    private static final int MARKER_EOI = 0xD9;

    /** The marker segments before the start of the scan, in file order. */
    protected final List<Segment> segments = new ArrayList<Segment>();

    /** The start-of-scan segment and all that follows it, unchanged. */
    protected final byte[] scanData;

    public JpegSegmentUpdater(InputStream in) throws JpegProcessingException {
        try {
            if (in.read() != 0xFF || in.read() != 0xD8) {
                throw new JpegProcessingException("not a JPEG stream: no start-of-image marker");
            }
            while (true) {
                int b = in.read();
                while (b == 0xFF) {
                    b = in.read();
                }
                if (b < 0) {
                    throw new JpegProcessingException("JPEG stream ends before the start of the scan");
                }
                if (b == MARKER_SOS || b == MARKER_EOI) {
                    ByteArrayOutputStream rest = new ByteArrayOutputStream();
                    rest.write(0xFF);
                    rest.write(b);
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        rest.write(buffer, 0, n);
                    }
                    scanData = rest.toByteArray();
                    break;
                }
                int hi = in.read();
                int lo = in.read();
                if (hi < 0 || lo < 0) {
                    throw new JpegProcessingException("JPEG stream ends inside a segment header");
                }
                int length = ((hi << 8) | lo) - 2;
                if (length < 0) {
                    throw new JpegProcessingException("bad JPEG segment length");
                }
                byte[] data = new byte[length];
                int read = 0;
                while (read < length) {
                    int n = in.read(data, read, length - read);
                    if (n < 0) {
                        throw new JpegProcessingException("JPEG stream ends inside a segment");
                    }
                    read += n;
                }
                segments.add(new Segment((byte) b, data));
            }
        } catch (IOException e) {
            throw new JpegProcessingException(e);
        }
    }

    /**
     * Returns the list of segments to keep; subclasses replace or add segments here.
     */
    protected List<Segment> rewriteSegments(List<Segment> segments) {
        return segments;
    }
}
