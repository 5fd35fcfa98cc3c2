/*
 * Adds seeking to a Lz4InputStream. Each fillBuffer records an interval pairing the current
 * uncompressed position with the underlying stream's length4 offset. seek uses these intervals to
 * jump back to a recorded block start, refill, and set the offset inside the block. Only positions
 * at or after the first recorded chunk can be reached.
 */
package com.quarelia;

import com.quarelia.util.SeekableInputStream2;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SeekableChunkStream extends Lz4InputStream {

	private final SeekableInputStream2 stream;
	private final List<Interval> chunks;

	private static final String seekError;

	static {
		char[] mangledCode = "".toCharArray();
		int length = mangledCode.length;
		int index = 0;

		if (mangledCode.length != 0) do {
			int newChar;

			switch (index % 7) {
			default:
				newChar = 100;
				break;
			case 0:
				newChar = 96;
				break;
			case 1:
				newChar = 64;
				break;
			case 2:
				newChar = 45;
				break;
			case 3:
				newChar = 94;
				break;
			case 4:
				newChar = 99;
				break;
			case 5:
				newChar = 116;
				break;
			}

			mangledCode[index] = (char) (mangledCode[index] ^ (6 ^ newChar));
			index++;
		} while (index < length);

		seekError = new String(mangledCode).intern();
	}

	SeekableChunkStream(SeekableInputStream2 in) throws IOException {
		super(in, false);
		this.stream = in;
		this.chunks = new ArrayList<Interval>();
		fillBuffer();
	}

	SeekableChunkStream(SeekableInputStream2 in, SeekableChunkStream copyFrom) throws IOException {
		super(in, false);
		this.stream = in;
		// The copy starts with every chunk the other stream had recorded, so it can seek to those
		// blocks without reading up to them.
		this.chunks = new ArrayList<Interval>(copyFrom.chunks);
		fillBuffer();
	}

	public void seek(long pos) throws IOException {
		String[] override = Lz4InputStream.getStringTable();
		ensureOpen();

		// Within the current buffered block the position can be moved directly
		if (compressed) {
			// This moves backward within the buffered block. For example, position 1000, bufferPos
			// 300 and a seek to 800 give a gap of 200, which is under 300, so bufferPos becomes
			// 100.
			if ((position > pos) && (position - pos < bufferPos)) {
				bufferPos -= position - pos;
				position = pos;
				return;
			}

			if ((pos > position) && (pos - position < block.compressedLength - bufferPos)) {
				bufferPos += pos - position;
				position = pos;
				return;
			}
		}

		Interval key = new Interval(pos, 0L);
		// The search compares by start only. An exact hit uses that chunk; otherwise the chunk
		// before the insertion point is used. For example, with starts 0, 4096 and 8192, pos 5000
		// returns -3, giving insertion point 2 and the chunk at 4096.
		int index = Collections.binarySearch(chunks, key, (i1, i2) -> {
			return Long.compare(i1.start, i2.start);
		});

		Interval chunk = null;

		if (index >= 0) {
			chunk = chunks.get(index);
		}

		if ((index < 0) || (override != null)) {
			index = -index - 1;

			if (index == 0) {
				throw new IllegalStateException();
			}

			chunk = chunks.get(index - 1);
		}

		if (chunk.start > pos) {
			throw new IllegalStateException();
		}

		// The underlying stream is moved to the chunk's stored offset and position is reset to the
		// chunk's start, so the refill reloads that chunk's block.
		stream.seek(chunk.end);
		position = chunk.start;
		fillBuffer();

		if (pos > position + block.compressedLength) {
			throw new IllegalStateException(seekError);
		}

		position = pos;
		bufferPos = (int) (pos - chunk.start);

		if (getPosition() != pos) {
			throw new IllegalStateException();
		}

		// For an uncompressed block, the underlying stream is moved past the block header plus the
		// in-block offset, so that reading continues at pos.
		if (!compressed) {
			stream.seek(chunk.end + CompressedBlock.TOTAL_SIZE + bufferPos);
		}

		if (com.quarelia.bean.Bean.getRegistryInstance() == null) {
			Lz4InputStream.setStringTable(new String[1]);
		}
	}

	@Override
	protected void fillBuffer() throws IOException {
		// The comparator throws when only one of start or end matches, treating it as an
		// inconsistent record.
		Interval key = new Interval(position, stream.length4());
		int index = Collections.binarySearch(chunks, key, (i1, i2) -> {
			if (!(i1.start == i2.start) && !(i1.end == i2.end)) {
				return i1.start < i2.start ? -1 : 1;
			} else if (i1.equals(i2)) {
				return 0;
			} else {
				throw new IllegalStateException();
			}
		});

		if (index < 0) {
			// A new interval may only be appended at the end, which keeps chunks sorted by start.
			// Refilling a recorded chunk finds it and adds nothing.
			if (index != -1 - chunks.size()) {
				throw new IllegalStateException();
			}

			chunks.add(key);
		}

		super.fillBuffer();
	}
}
