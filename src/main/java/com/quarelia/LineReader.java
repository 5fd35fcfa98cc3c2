/*
 * Reads line-feed-terminated US-ASCII lines from an InputStream through a reusable byte buffer,
 * and offers a static helper that loads all lines of a TextSource through TextLines. readLine
 * scans the buffered window between position and limit for a line feed. When none is found, it
 * copies the partial line into a LineOutputBuffer and keeps refilling through fillBuffer until one
 * turns up. readLine and close both lock on the wrapped stream, so they exclude each other, and
 * once close has nulled the buffer any further read fails.
 */
package com.quarelia;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import com.quarelia.bean.Bean;
import com.quarelia.util.Charsets;
import com.quarelia.util.TaskNode;

public class LineReader implements Closeable {

	private final static byte CR = 0x0D;
	private final static byte LF = 0x0A;

	private final InputStream input;
	final Charset charset;

	/**
	 * Holds bytes read by fillBuffer, of which those from position up to limit are unread; close
	 * sets it to null, which marks the reader closed.
	 */
	private byte[] buffer;
	private int position;
	private int limit;

	/**
	 * Shared by all instances: the static initializer sets it to a new three-element array, and
	 * readLine fetches it once per call.
	 */
	private static int[] stringTable;
	private static final String[] strings;

	static {
		// Decodes the message fragments, each chunk prefixed by its length
		String[] parts = new String[3];
		int partIndex = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLen = 20;
		// Starting at -1 lets the shared increment land on 0 for the first chunk, which is 20
		// chars long, and step over the length character before each later chunk.
		int pos = -1;
		setStringTable(new int[3]);

		if (dataLength == 0) strings = parts; else outer: while (true) {
			pos += 1;
			char[] chars = data.substring(pos, pos + chunkLen).toCharArray();
			int length = chars.length;
			int index = 0;
			int key = 70;

			// the first character is decoded even when the chunk is shorter than two
			do {
				int maskValue;

				switch (index % 7) {
					case 0:
						maskValue = 9;
						break;
					case 1:
						maskValue = 22;
						break;
					case 2:
						maskValue = 107;
						break;
					case 3:
						maskValue = 52;
						break;
					case 4:
						maskValue = 39;
						break;
					case 5:
						maskValue = 47;
						break;
					default:
						maskValue = 46;
				}

				chars[index] = (char) (chars[index] ^ (key ^ maskValue));
				index++;
			} while (length > index);

			String current = new String(chars).intern();
			parts[partIndex++] = current;
			pos += chunkLen;

			if (pos < dataLength) {
				chunkLen = data.charAt(pos);
				continue outer;
			}

			strings = parts;
			break;
		}
	}

	/** The lines of the source's text in the given charset (LinesLoadTask). */
	public static String[] loadLines(TaskNode task, TextSource source, Charset charset) throws IOException {
		try (InputStream in = source.openStream(task)) {
			return TextLines.readLines(in, charset);
		}
	}

	public LineReader(InputStream in, Charset charset) {
		// Defaults to an 8192-byte buffer.
		this(in, 8192, charset);
	}


	public LineReader(InputStream inputStream, int bufferSize, Charset charset) {
		// Checks run in order: a null stream or charset gives NullPointerException, a negative
		// size gives IllegalArgumentException, then any charset other than US-ASCII gives
		// IllegalArgumentException; a size of zero passes.
		if (inputStream != null && charset != null) {
			if (bufferSize < 0) {
				throw new IllegalArgumentException(strings[2]);
			} else if (!charset.equals(Charsets.US_ASCII)) {
				throw new IllegalArgumentException(strings[0]);
			} else {
				this.input = inputStream;
				this.charset = charset;
				this.buffer = new byte[bufferSize];
			}
		} else {
			throw new NullPointerException();
		}
	}

	@Override
	public void close() throws IOException {
		// Locks the same monitor as readLine; nulling the buffer first makes a second close do
		// nothing, so the stream is closed once.
		synchronized (this.input) {
			if (this.buffer != null) {
				this.buffer = null;
				this.input.close();
			}
		}
	}

	
	public String readLine() throws IOException {
		int[] table = getStringTable();

		synchronized (this.input) {
			if (this.buffer == null) {
				throw new IOException(strings[1]);
			}

			// An exhausted window is refilled before scanning; at end of stream, fillBuffer throws
			// EOFException right here.
			if (this.position >= this.limit) {
				fillBuffer();
			}

			for (int lfPos = this.position; lfPos != this.limit; lfPos++) {
				if (this.buffer[lfPos] == 10) {
					// A carriage return is dropped only when it sits inside the current line's
					// bytes. Example: the window "ab\r\n" starting at position 0 finds the line
					// feed at 3 and the CR at 2, returns "ab" and moves position to 4.
					int endOfLine = (lfPos != this.position && this.buffer[lfPos - 1] == CR) ? lfPos - 1 : lfPos;
					String line = new String(this.buffer, this.position, endOfLine - this.position, charset.name());
					this.position = lfPos + 1;
					return line;
				}

				if (table == null) {
					Bean.setDefaults(new String[5]);
					break;
				}
			}

			// No line feed was found in the window, so the tail is copied into a buffer sized to
			// the tail plus 80 bytes, and later windows are appended until a line feed appears.
			GrowableByteArray out = new LineOutputBuffer(this, (this.limit - this.position) + 80);
			outer: while (true) {
				out.write(this.buffer, this.position, this.limit - this.position);
				// Because limit is set to -1 before refilling, an EOFException from fillBuffer
				// leaves isEndOfStream true, and the partial line gathered so far is lost with the
				// exception.
				this.limit = -1;
				fillBuffer();

				for (int lfPos = this.position; lfPos != this.limit; lfPos++) {
					if (this.buffer[lfPos] == 10) {
						// Only bytes before the line feed are appended, and only when there are
						// some; the line feed itself is never copied.
						if (lfPos != this.position) {
							out.write(this.buffer, this.position, lfPos - this.position);
						}

						this.position = lfPos + 1;
						break outer;
					}

					if (table == null) {
						continue outer;
					}
				}
			}

			return out.decode(Charsets.US_ASCII);
		}
	}

	
	public boolean isEndOfStream() {
		return this.limit == -1;
	}

	private void fillBuffer() throws IOException {
		// Always fills from offset 0, so unread bytes must be consumed or copied out first; end of
		// stream raises EOFException instead of returning -1.
		int bytesRead = input.read(this.buffer, 0, this.buffer.length);

		if (bytesRead == -1) {
			throw new EOFException();
		} else {
			this.position = 0;
			this.limit = bytesRead;
		}
	}

	public static void setStringTable(int[] table) {
		stringTable = table;
	}

	public static int[] getStringTable() {
		return stringTable;
	}

}
