package com.quarelia.dm._legacy;

import com.adobe.xmp.XMPException;
import com.adobe.xmp.XMPMeta;
import com.adobe.xmp.XMPMetaFactory;
import com.adobe.xmp.options.SerializeOptions;
import com.drew.imaging.jpeg.Segment;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The XMP segment of a JPEG file: an APP1 segment whose data starts with the XMP namespace and a
 * zero byte, followed by the serialized packet. Also holds the modes in which the metadata columns
 * read and write their values and in which the segment list of a file is rewritten.
 */
final class ReportPeriod {

	/** Marker of the APP1 segment that holds the XMP packet. */
	static final byte APP1 = (byte) 0xE1;

	/** Header of the data of an XMP segment. */
	private static final byte[] XMP_HEADER = "http://ns.adobe.com/xap/1.0/\0".getBytes(StandardCharsets.US_ASCII);

	/** Nonzero: every XMP reader of a column is tried in turn until one holds a value. */
	private static int readMode = 1;
	/** Zero: a value is written through every XMP reader of a column, not only the first. */
	private static int writeMode = 0;
	/** Nonzero: all the segments of a file are looked at when its XMP segment is replaced. */
	private static int segmentMode = 1;

	private ReportPeriod() {
	}

	static boolean isXmpSegment(Segment segment) {
		final byte[] data = segment.data;
		if (segment.marker != APP1 || data == null || data.length < XMP_HEADER.length) {
			return false;
		}
		for (int i = 0; i < XMP_HEADER.length; i++) {
			if (data[i] != XMP_HEADER[i]) {
				return false;
			}
		}
		return true;
	}

	static XMPMeta parseXmp(Segment segment) throws XMPException {
		return XMPMetaFactory.parseFromBuffer(Arrays.copyOfRange(segment.data, XMP_HEADER.length, segment.data.length));
	}

	static Segment toSegment(XMPMeta metadata) throws XMPException {
		final byte[] packet = XMPMetaFactory.serializeToBuffer(metadata, new SerializeOptions().setOmitPacketWrapper(true));
		final byte[] data = new byte[XMP_HEADER.length + packet.length];
		System.arraycopy(XMP_HEADER, 0, data, 0, XMP_HEADER.length);
		System.arraycopy(packet, 0, data, XMP_HEADER.length, packet.length);
		return new Segment(APP1, data);
	}

	static int isReport() {
		return readMode;
	}

	static int writeMode() {
		return writeMode;
	}

	static int getMode() {
		return segmentMode;
	}
}
