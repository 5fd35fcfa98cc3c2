/*
 * Reads a binary file of numbered records. parse consumes the file header, takes the record type
 * for the whole file and keeps the header's flags. After that, each readChunk call returns one
 * record, or null once input ends or the sequence breaks. parse must run first, because it creates
 * the shared reader and sets the fields that readChunk uses.
 */
package com.quarelia;

import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.MarkableInputStream;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.TextResources;

import java.io.IOException;
import java.io.InputStream;

class ChunkFileParser extends SetupLoader<FeatureType, ItemHolder> {
	
	static final String displayName;

	/**
	 * Filled once by the static initializer; names and messages are read from it by index.
	 */
	private static final String[] strings;

	// unpacks the encoded string table
	static {
		final String[] table = new String[9];
		int count = unpack("", 27, 39, table, 0);
		unpack("", 11, 92, table, count);
		strings = table;
		displayName = strings[2];
	}

	/**
	 * Splits packed into chunks, decodes each chunk into table starting at slot count, and returns
	 * the next free slot. With firstLength 3, the first chunk is chars 0–2, char 3 holds the next
	 * length n, and that chunk is chars 4 to 3+n.
	 */
	private static int unpack(String packed, int firstLength, int key, String[] table, int count) {
		if (packed.isEmpty()) return count;
		int length = packed.length();
		int chunkLength = firstLength;
		int pos = -1;
		while (true) {
			pos++;
			table[count++] = decode(packed.substring(pos, pos + chunkLength), key);
			pos += chunkLength;
			if (pos >= length) {
				return count;
			}
			chunkLength = packed.charAt(pos);
		}
	}

	/**
	 * Each char is XORed with key XOR a mask that repeats every 7 positions, and the result is
	 * interned.
	 */
	private static String decode(String text, int key) {
		final char[] chars = text.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 59;
					break;
				case 1:
					mask = 22;
					break;
				case 2:
					mask = 52;
					break;
				case 3:
					mask = 123;
					break;
				case 4:
					mask = 76;
					break;
				case 5:
					mask = 120;
					break;
				default:
					mask = 47;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	private PackReader reader;

	private int formatCode;
	
	private boolean hasExtras;
	
	private boolean wideValues;

	/**
	 * Stays -1 until the first record is read, so the first record may carry any index.
	 */
	private int lastIndex = -1;
	
	@Override
	protected String getName() {
		return strings[6];
	}
	
	@Override
	protected boolean isRequired() {
		return true;
	}
	
	@Override
	protected FeatureType parse(final InputStream in) throws IOException {
		this.reader = new PackReader(new MarkableInputStream(in, 1048576));
		// The int before the 20 skipped bytes and the int after them are big-endian, and the next
		// int is little-endian; all three are discarded.
		this.reader.setBigEndian(true);
		this.reader.readInt();
		this.reader.skip(20);
		this.reader.readInt();
		this.reader.setBigEndian(false);
		this.reader.readInt();

		this.formatCode = this.reader.readInt();
		FeatureType type = FeatureType.fromCode(formatCode);
		if (type == null) {
			throw new IllegalStateException(strings[1] + this.formatCode);
		}

		final BlockReader head = readHeader(this.reader, type);
		this.hasExtras = head.hasExtras();
		this.wideValues = head.isWide();
		return type;
	}

	@Override
	protected ItemHolder readChunk() throws IOException {
		final String[] texts = PackReader.getStringTable();
		if (this.reader.peekByte() == -1) {
			return null;
		} else {
			this.reader.setBigEndian(true);
			
			final int blockIndex = this.reader.readInt();
			// Indexes must rise by one: after record 4, a record numbered 6 shows a notice and
			// returns null.
			if (this.lastIndex >= 0 && this.lastIndex != blockIndex - 1) {
				// block index out of sync
				MessageDialogs.showNoticeDefault(TextResources.lookup(strings[4]), TextResources.lookup(strings[8]));
				
				return null;
			} else {
				this.lastIndex = blockIndex;
				if (texts != null) {
					MessageDialogs.showNoticeDefault(TextResources.lookup(strings[4]), TextResources.lookup(strings[8]));
					return null;
				}
			}
			
			// subblock size read here 
			final int subBlockSize = 2 * this.reader.readInt();
			// The size word is doubled into bytes, so a stored 50 gives 100; the type code and
			// body that follow are little-endian.
			this.reader.setBigEndian(false);
			
			// parse the block
			final long blockStart = this.reader.getPosition();
			final int blockTypeCode = this.reader.readInt();
			checkFormat(this.formatCode, blockTypeCode);
			
			// create & load the block
			final FeatureType blockType = FeatureType.fromCode(blockTypeCode);
			final Class handlerClass = blockType.getHandlerClass();
			DataRecord block;
			try {
				block = (DataRecord) handlerClass.newInstance();
				// blockStart comes before the type code, so the limit passed to load covers those
				// 4 bytes plus the body.
				block.load(blockIndex, this.reader, this.wideValues, this.hasExtras, blockStart + subBlockSize);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			} catch (InstantiationException e) {
				throw new RuntimeException(e);
			}
			
			// skip rest of subblock
			final int loadedSize = (int)(this.reader.getPosition() - blockStart);
			// Leftover bytes are read and dropped so that the next call starts at a record header:
			// up to 8 for a 100-byte record of which 92 were loaded.
			for (int i = loadedSize; i < subBlockSize; i++) {
				this.reader.read();
				if (texts != null) {
					break;
				}
			}

			return block;
		}
	}

	@Override
	protected void close() {
		if (this.reader != null) {
			try {
				this.reader.close();
			}
			catch (Exception ex) {
				ErrorReporter3.reportCaught(ex);
			}
		}
	}

	private void checkFormat(int formatCode, int blockTypeCode) throws IOException {
		// UNKNOWN's code always passes; any other type code must equal the file's.
		if (blockTypeCode != FeatureType.UNKNOWN.getCode()) {
			if (formatCode != blockTypeCode) {
				throw new IOException(strings[3] +
						blockTypeCode
						+ strings[7]
						+ formatCode);
			}
		}
	}

	protected BlockReader readHeader(PackReader in, FeatureType blockType) throws IOException {
		BlockReader reader = null;
		final int level = blockType.getLevel();
		// Levels 2–4 each read their own header shape, then skip 2*(4-level)*8 bytes, which is 32,
		// 16 or none. Other levels throw; default sits before case 2, but case matching does not
		// depend on order.
		switch (level) {
			case 0:
				throw new IllegalStateException(strings[5] + level);
			default:
				throw new IllegalStateException(strings[0] +
						level);
			case 2:
				reader = in.readRect();
				in.skip(2 * (4 - level) * 8);
				break;

			case 3:
				reader = in.readRectZ(true);
				in.skip(2 * (4 - level) * 8);
				break;

			case 4:
				reader = in.readRectZW(true, true);
				in.skip(2 * (4 - level) * 8);
				break;
		}
		return reader;
	}

}
