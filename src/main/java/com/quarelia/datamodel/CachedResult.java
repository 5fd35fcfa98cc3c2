/*
 * Holds a DataTable as a compressed byte array and hands the table back through getRange. The
 * first constructor encodes and compresses a live table and keeps it both strongly and weakly
 * referenced; the second starts from bytes alone. getRange returns the strong reference once, then
 * relies on the weak reference, and rebuilds the table by decompressing and decoding when that
 * reference has been cleared. With timed set, durations and sizes are recorded in package-visible
 * fields.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.ObjectSizer;
import com.quarelia.util.TaggedException;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.time.Instant;

/**
 * Wrapper holding a DataTable in serialized, compressed form; deserialized only on demand,
 * retaining a weak reference to reduce repeated deserializations while the object is in memory.
 */
class CachedResult extends BinSource {

	/**
	 * Reaches the table only while something else keeps it alive; replaced after each rebuild so
	 * the new table can be reused until it is collected.
	 */
	private WeakReference<DataTable> valueRef;
	/**
	 * Strong reference kept only until the first getRange call.
	 */
	private DataTable value;
	/**
	 * Null when encoding returned null; getRange then has nothing to rebuild from once both
	 * references are gone.
	 */
	private final byte[] compressedBytes;

	private final boolean timed;
	Duration serializeTime;
	Duration compressTime;
	Duration decompressTime;
	Duration deserializeTime;
	/**
	 * Set from the source table's getTimestamp() value, and only in timed mode.
	 */
	Long sourceSize;
	Long serializedSize;
	Long compressedSize;

	CachedResult(DataTable value, boolean timed) {
		valueRef = new WeakReference<>(value);
		this.value = value;
		this.timed = timed;
		try {
			// Timestamps are taken only in timed mode, so t0 stays null otherwise and no Duration
			// is ever computed from it.
			Instant t0 = timed ? Instant.now() : null;
			byte[] serialized = TableCodec.encode(value);
			if (serialized == null) {
				compressedBytes = null;
			} else {
				Instant t1 = timed ? Instant.now() : null;
				if (timed) {
					serializeTime = Duration.between(t0, t1);
					serializedSize = (long) serialized.length;
				}
				byte[] compressed = TableCodec.compress2(serialized);
				if (timed) {
					Instant t2 = timed ? Instant.now() : null;
					compressTime = Duration.between(t1, t2);
					compressedSize = (long) compressed.length;
				}
				if (timed) {
					sourceSize = value.getTimestamp();
				}
				compressedBytes = compressed;
			}
		} catch (Throwable x) {
			ErrorReporter3.reportQuietly(x);
			x.printStackTrace();
			throw new TaggedException(messages[1], x);
		}
	}

	CachedResult(byte[] compressedBytes) {
		this.valueRef = new WeakReference<>(null);
		this.value = null;
		this.compressedBytes = compressedBytes;
		this.timed = false;
	}

	@Override
	public long getTimestamp() {
		// Sums sizes for the weak reference object, a zero-sized entry and the compressed array;
		// the table itself is not passed in, so it is not counted.
		return ObjectSizer.objectSize(
				ObjectSizer.withReferenceSize(ObjectSizer.referenceObjectSize(this.valueRef)),
				ObjectSizer.withReferenceSize(0L),
				ObjectSizer.withReferenceSize(ObjectSizer.byteArraySize(this.compressedBytes)));
	}

	@Override
	public synchronized DataTable getRange() {
		// Clearing value gives the caller the only strong reference this object held, so later
		// calls go through valueRef.
		if (value != null) {
			DataTable retValue = value;
			value = null;
			return retValue; // if value hard-referenced, treat as if weakly-ref'd after 1st retrieval (ie. will discard after this point)
		}

		DataTable tb = valueRef.get();
		if (tb != null) {
			return tb; // retrieve if still in memory...
		}

		// Neither reference is available, so a fresh table is decoded; with no bytes, tb stays
		// null.
		if (compressedBytes != null) { // decompress if we have comp. array...
			try {
				byte[] compressed = compressedBytes;
				Instant t2 = timed ? Instant.now() : null;
				byte[] uncompressed = TableCodec.decompress2(compressed);
				if (timed) {
					Instant t3 = Instant.now();
					decompressTime = Duration.between(t2, t3);
					// Moving t2 forward keeps decompression time out of the decode duration.
					t2 = t3;
				}
				tb = TableCodec.decode(uncompressed);
				if (timed) {
					deserializeTime = Duration.between(t2, Instant.now());
				}
			} catch (Throwable x) {
				ErrorReporter3.reportQuietly(x);
				throw new TaggedException(
						messages[0], x);
			}
		}
		valueRef = new WeakReference<>(tb);
		return tb;
	}

	private final static String[] messages;

	// decodes the length-prefixed, XOR-masked message segments
	static {
		int[] mask = {12, 1, 53, 61, 99, 14, 122};
		String[] decoded = new String[2];
		String encoded = "";
		int length = encoded.length();
		// Length of the first segment; each later length is read from the character that follows
		// the previous segment.
		int segmentLength = '\u0015';
		int pos = 0;
		int count = 0;
		if (encoded.length() > 0) while (true) {
			char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				// Each character is XORed with 19 combined with a seven-entry mask chosen by
				// position.
				chars[j] = (char) (chars[j] ^ (19 ^ mask[j % 7]));
			}
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos >= length) {
				break;
			}
			segmentLength = encoded.charAt(pos);
			pos++;
		}
		messages = decoded;
	}

}
