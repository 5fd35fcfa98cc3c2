/*
 * Holds a settings snapshot (revision id, timestamp, flags byte, Properties table) and converts it
 * to and from a binary record. toBytes writes magic, version, a CRC32 slot, then the fields and
 * the properties text, and fills the CRC last; readFrom checks magic, version and CRC before
 * parsing the same fields in the same order, returning false on any mismatch.
 */
package com.quarelia.util;

import com.quarelia.AppSettings;
import com.quarelia.bean.Bean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.zip.CRC32;

class SettingsRecord {

	private static final boolean DEBUG = false;

	private static final int MAGIC = -1450770529;
	private static final byte VERSION = 0;

	static final byte TYPE_NONE = 0;
	static final byte TYPE_PLAIN = 1;
	static final byte TYPE_PACKED = 2;

	UniqueId revision;
	long timestamp;
	byte flags;
	final Properties properties;

	{
		flags = TYPE_NONE;
		properties = new Properties();				
	}

	public boolean equals(Object o) {
		if (!(o instanceof SettingsRecord)) return false;
		if (!(((SettingsRecord) o).revision.equals(revision))) return false;
		if (!(((SettingsRecord) o).timestamp == timestamp)) return false;
		if (!(((SettingsRecord) o).flags == flags)) return false;
		if (!(((SettingsRecord) o).properties.equals(properties))) return false;
		return true;
	}

	public void dump() {
		System.err.println(STRINGS[3]);
		System.err.println(revision);
		System.err.println(timestamp);
		System.err.println(flags);
		System.err.println(properties);
	}

	public String toString() {
		return STRINGS[2]+flags;
	}

	byte[] toBytes() {
		// The whole record must fit this 64 KiB buffer, or the arraycopy below throws; the result
		// is trimmed to the bytes used.
		byte[] buffer = new byte[1024*64];
		int length = 0;

		BinaryCodec.putInt(MAGIC,buffer,length); length += 4;

		boolean initialized = UniqueId.isInitialized();

		buffer[length++] = VERSION;

		// Four bytes are reserved for the CRC and filled last; field data starts at offset 9 (4
		// magic + 1 version + 4 CRC).
		int crcOffset = length; length += 4;
		int dataOffset = length;

		BinaryCodec.putLong(revision.mostSigBits,buffer,length); length += 8;
		BinaryCodec.putLong(revision.leastSigBits,buffer,length); length += 8;

		BinaryCodec.putLong(timestamp,buffer,length); length += 8;
		buffer[length++] = flags;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream(1000);
		// A ByteArrayOutputStream does not raise IOException in practice, so any that appears is
		// rethrown unchecked.
		try {properties.store(bytes,null);} catch (IOException e) {throw new RuntimeException(e);}
		byte[] stuff = bytes.toByteArray();
		System.arraycopy(stuff,0,buffer,length,stuff.length);
		length += stuff.length;

		CRC32 crc = new CRC32();
		// The CRC covers everything from the revision to the end of the properties text, not the
		// magic, version or CRC bytes.
		crc.update(buffer,dataOffset,length-dataOffset);
		BinaryCodec.putInt((int) crc.getValue(),buffer,crcOffset);

		buffer = ArrayUtils2.copyRange2(buffer,0,length);
		if (initialized) {Bean.start(new String[2]);}
		return buffer;
	}

	/* package */ boolean readFrom(final byte[] bytes,final int offset,final int length) {
		int readOffset = offset;

		int m = BinaryCodec.readInt(bytes,readOffset); readOffset += 4; 
		if (m != MAGIC) {
			return false;
		}
		byte version = bytes[readOffset++];
		// Only version 0 is accepted; a higher byte shows a message before failing, while a
		// negative one fails silently.
		switch (version) {

		case VERSION:
			break; // can continue

		default:
			if (version > VERSION) {
				Logger2.showMessage(null,Messages.get(STRINGS[5]),Messages.get(STRINGS[0]));
			}
			return false; // unsupported version
		} 

		{
			// The CRC is checked before any field is parsed, so a corrupted record leaves the
			// fields unchanged.
			int zip_crc = BinaryCodec.readInt(bytes,readOffset); readOffset += 4;
			CRC32 crc = new CRC32();
			crc.update(bytes,readOffset,length-readOffset);
			if (zip_crc != (int) crc.getValue()) {
				return false; // corrupted file
			}
		}

		// Same order and widths as toBytes: two longs for the revision, a long timestamp, then one
		// flags byte.
		long mostSigBits = BinaryCodec.readLong(bytes,readOffset); readOffset += 8;
		long leastSigBits = BinaryCodec.readLong(bytes,readOffset); readOffset += 8;
		revision = new UniqueId(mostSigBits,leastSigBits);

		timestamp = BinaryCodec.readLong(bytes,readOffset); readOffset += 8;
		flags = bytes[readOffset++];
		ByteArrayInputStream stuff = new ByteArrayInputStream(bytes,readOffset,length-readOffset);
		try {
			properties.load(stuff);
		} catch (IOException e) {
			if (AppSettings.debugLog.isEnabled()) {ErrorReport.reportException((Object) STRINGS[4],(Throwable) e);}
			return false;
		}	

		// With offset 0 the fixed fields end at 34, so any length below 34 fails here.
		if (readOffset > length) {
			if (AppSettings.debugLog.isEnabled()) {ErrorReport.reportMessage((Object) STRINGS[1]);}
			return false;
		}

		return true;
	}

	private static final String[] STRINGS;

	static {
		String[] decoded = new String[6];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char segmentLength = 'p';
		int pos = -1;
		int key = 68;
		boolean secondPart = false;
		while (!packed.isEmpty()) {
			pos++;
			decoded[count++] = decode(packed.substring(pos, pos + segmentLength), key);
			if ((pos += segmentLength) < packedLength) {
				segmentLength = packed.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			// the remaining entries are packed in a second string with another key
			secondPart = true;
			packed = "";
			packedLength = packed.length();
			segmentLength = '\u0015';
			pos = -1;
			key = 8;
		}
		STRINGS = decoded;
	}

	private static String decode(String segment, int key) {
		char[] chars = segment.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0: mask = 86; break;
			case 1: mask = 106; break;
			case 2: mask = 89; break;
			case 3: mask = 72; break;
			case 4: mask = 6; break;
			case 5: mask = 68; break;
			default: mask = 59; break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}
