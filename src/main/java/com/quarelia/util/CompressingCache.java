package com.quarelia.util;

import com.quarelia.BytesOutputStream;

import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;

/**
 * Shared in-memory cache of GZIP-compressed byte arrays, keyed on the source
 * bytes and a file name.
 */
class CompressingCache {

	private static final String[] strngs = unpackStrings("", 2);

	static final CompressingCache INSTANCE = new CompressingCache();

	// Debugging switches, all off
	private static final boolean DEBUG = false;
	private static final boolean VERBOSE = false;
	private static final boolean TRACE = false;
	private static final boolean PROFILE = false;

	private final LazyCache<ByteKey, byte[]> cache = LazyCache.create(100L * 1024 * 1024, (key, compressedByteArray) -> key.bytes.length + compressedByteArray.length, Duration.ofMinutes(15), false);

	/**
	 * Compress the byte array value. If identical src bytes were previously
	 * presented with the same file name then the cached result is returned.
	 *
	 * @param src the bytes to compress
	 */
	public byte[] compress(byte[] src, String contextFilename, String compressionNote) {
		if (src == null || src.length == 0) {
			// Don't bother compressing nothing
			return src;
		}
		ByteKey srcKey = new ByteKey(this, src, contextFilename);
		byte[] compressedb = cache.get(srcKey);
		if (compressedb == null) {
			compressedb = gzip(src, contextFilename);
			cache.put2(srcKey, compressedb);
		}
		return compressedb;
	}

	private static byte[] gzip(byte[] srcb, String filename) {
		StopWatch stopWatch = null;
		byte[] compressedb;
		try {
			BytesOutputStream buffer = new BytesOutputStream(srcb.length);
			// Buffer size scales with the input, between 512 bytes and 100 KiB
			try {
				GZIPOutputStream zip = new GZIPOutputStream(buffer, Math.min(100 * 1024, Math.max(512, 2 * srcb.length)));
				zip.write(srcb);
				zip.flush();
				zip.close();
			} catch (IOException ex) {
				throw new RuntimeException(ex);
			}
			compressedb = buffer.getBytes();
		} finally {
			if (stopWatch != null) {
				stopWatch.stop();
			}
		}
		if (compressedb.length < srcb.length) {
			// The compression was a success
		} else {
			// Compression resulted in a result which was not smaller than the source
			if (compressedb.length > 2 * 1024) {
				System.err.println(SizeAndTimeFormatter.forUserLocale().formatBytes(srcb.length) + strngs[0] + filename + strngs[1] + SizeAndTimeFormatter.forUserLocale().formatBytes(compressedb.length));
			} else {
				// Small results are not reported
			}
		}
		return compressedb;
	}

	static int crc32(byte[] b, String filename) {
		CRC32 crc32 = new CRC32();
		StopWatch stopWatch = null;
		try {
			crc32.update(b);
		} finally {
			if (stopWatch != null) {
				stopWatch.stop();
			}
		}
		return (int) crc32.getValue();
	}

	private static long entryWeight(Map.Entry<ByteKey, byte[]> toadd) {
		return toadd.getKey().bytes.length + toadd.getValue().length;
	}

	// Decodes the packed string table: each chunk is XOR-masked and followed by the next chunk's length
	private static String[] unpackStrings(String packed, int firstLength) {
		String[] result = new String[2];
		int count = 0;
		int chunkLength = firstLength;
		int offset = 0;
		if (packed.isEmpty()) return result;
		while (true) {
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (61 ^ maskAt(index)));
				index++;
			} while (index < chars.length);
			result[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset >= packed.length()) {
				return result;
			}
			chunkLength = packed.charAt(offset);
			offset++;
		}
	}

	private static int maskAt(int index) {
		switch (index % 7) {
		case 0:
			return 68;
		case 1:
			return 27;
		case 2:
			return 120;
		case 3:
			return 36;
		case 4:
			return 115;
		case 5:
			return 29;
		default:
			return 53;
		}
	}
}
