package com.quarelia.dm._legacy;

import com.drew.imaging.jpeg.JpegProcessingException;
import com.drew.imaging.jpeg.Segment;
import com.quarelia.util.res.Resource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a JPEG file anew with its XMP segment replaced by (or, where it has none, given) the
 * segment of the changed packet; the image data stays as it was.
 */
class XmpSegmentWriter extends ReplacingSegmentUpdater {
	final JpegXmpReader reader;

	XmpSegmentWriter(JpegXmpReader reader, byte[] oldBytes, Segment newSegment) throws JpegProcessingException {
		super(new ByteArrayInputStream(oldBytes), newSegment);
		this.reader = reader;
	}

	void writeTo(Resource resource) throws IOException {
		final ByteArrayOutputStream out = new ByteArrayOutputStream(scanData.length + 65536);
		out.write(0xFF);
		out.write(0xD8);
		for (Segment segment : rewriteSegments(new ArrayList<Segment>(segments))) {
			final int length = segment.data.length + 2;
			if (length > 0xFFFF) {
				throw new IOException("JPEG segment too long: " + length);
			}
			out.write(0xFF);
			out.write(segment.marker);
			out.write(length >> 8);
			out.write(length & 0xFF);
			out.write(segment.data);
		}
		out.write(scanData);
		resource.setBytes(out.toByteArray());
	}
}
