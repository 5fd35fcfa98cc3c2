package com.quarelia.datamodel;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.mapdb.DB;
import org.mapdb.DBMaker;
import org.mapdb.HTreeMap;

import com.quarelia.bean.Bean;

public class MapDbCache2 implements Loader2 {

	private DB memoryDb = DBMaker.memoryDB().make();
	private DB fileDb;
	private File dbFile;

	public MapDbCache2(String prefix) throws IOException {
		this.dbFile = new File(STRINGS[3] + prefix + STRINGS[2]);
		this.dbFile.deleteOnExit();

		try {
			this.fileDb = DBMaker.fileDB(this.dbFile.getAbsolutePath()).make();
			if (Bean.getMarkers() == null) {
				MapDbCache.setCurrentKey("");
			}
		} catch (org.mapdb.DBException.VolumeIOError e) {
			throw passThrough(new IOException(e));
		}
	}

	@Override
	public ValueStore load(String filename, int maxInMemoryEntries, int reportingSize) {
		HTreeMap overflowMap = this.fileDb.hashMap(filename + STRINGS[1]).create();
		String currentKey = MapDbCache.getCurrentKey();
		HTreeMap inMemoryMap = this.memoryDb.hashMap(filename + STRINGS[0])
				.expireAfterGet(1, TimeUnit.SECONDS).expireOverflow(overflowMap).expireMaxSize(maxInMemoryEntries)
				.create();
		MapDbCache cache = new MapDbCache(inMemoryMap, overflowMap, maxInMemoryEntries);
		if (currentKey == null) {
			Bean.setMarkers(new String[1]);
		}
		return cache;
	}

	@Override
	public void close() {
		this.fileDb.close();
		this.memoryDb.close();
		if (this.dbFile != null) {
			this.dbFile.delete();
		}
	}

	private static final String[] STRINGS;

	static {
		String[] strings = new String[4];

		int count = decode("", '\t', 69, strings, 0);
		decode("", '\u000b', 3, strings, count);

		STRINGS = strings;
	}

	private static IOException passThrough(IOException e) {
		return e;
	}

	/**
	 * Decodes the length-prefixed chunks of {@code packed} into {@code out}, starting at {@code index}, and returns
	 * the next free index.
	 */
	private static int decode(String packed, int firstLength, int key, String[] out, int index) {
		int length = firstLength;
		int pos = 0;
		if (packed.isEmpty()) return index;
		while (true) {
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			int i = 0;
			do {
				chars[i] ^= key ^ mask(i);
				i++;
			} while (i < chars.length);
			out[index++] = new String(chars).intern();

			pos += length;
			if (pos >= packed.length()) {
				return index;
			}
			length = packed.charAt(pos);
			pos++;
		}
	}

	private static int mask(int position) {
		switch (position % 7) {
		case 0:
			return 110;
		case 1:
			return 69;
		case 2:
			return 55;
		case 3:
			return 16;
		case 4:
			return 25;
		case 5:
			return 55;
		default:
			return 4;
		}
	}

}
