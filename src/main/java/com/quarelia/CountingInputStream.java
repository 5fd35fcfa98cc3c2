package com.quarelia;

import com.quarelia.util.ErrorLogger;

import java.io.FilterInputStream;
import java.io.IOException;

final class CountingInputStream extends FilterInputStream {

	CountingInputStream(ScpChannel source) {
		super(source.input);
		this.source = source;
	}

	private final ScpChannel source;
	private long bytesRead = 0;

	@Override
	public int read() throws IOException {
		try {
			if (isExhausted()) return -1; // end-of-file reached already
			int result = super.read();
			if (result < 0) throw ScpChannel.endOfStream(); // unexpected -- we should have detected end-of-entry already
			countBytes(1);
			return result;
		} catch (Throwable e) {
			// Release the channel on any error.
			source.release();
			throw ErrorLogger.propagate(e);
		}
	}

	@Override
	public int read(byte[] a, int i, int n) throws IOException {
		try {
			if (isExhausted()) return -1; // end-of-file reached already
			// Never read beyond the end of the entry; the remaining count is
			// limited to Integer.MAX_VALUE since the length is an int.
			n = Math.min(n, (int) Math.min(Integer.MAX_VALUE, source.fileSize - bytesRead));
			int result = super.read(a, i, n);
			if (result < 0) throw ScpChannel.endOfStream(); // unexpected -- we should have detected end-of-entry already
			countBytes(result);
			return result;
		} catch (Throwable e) {
			// Release the channel on any error.
			source.release();
			throw ErrorLogger.propagate(e);
		}
	}

	private boolean isExhausted() throws IOException {
		if (bytesRead >= source.fileSize) return true; // end-of-file reached already
		if (!source.socket.isConnected()) throw new IOException(notConnectedMessage);
		return false;
	}

	private void countBytes(int n) throws IOException {
		bytesRead += n;
		if (bytesRead >= source.fileSize) {
			// End of entry: finish it, acknowledge with a zero byte and
			// release the channel.
			source.finishEntry();
			source.output.write(0);
			source.output.flush();
			source.release();
		}
	}

	@Override
	public void close() throws IOException {
		// Release the channel before closing the underlying stream.
		source.release();
		super.close();
	}

	private static final String notConnectedMessage;

	static {
		// Decode the string constant.
		char[] chars = "".toCharArray();
		int length = chars.length;
		int pos = 0;
		int end = length;
		char[] buffer = chars;
		int key = 101;
		int phase;
		if (length <= 1) {
			phase = 0;
		} else {
			phase = 1;
		}
		if (length == 0) notConnectedMessage = new String(buffer).intern(); else while (true) {
			if (phase == 0) {
				int mixKey = key;
				char[] target = buffer;
				int at = pos;
				while (true) {
					char[] out = target;
					int outAt = at;
					int mix = mixKey;
					char ch = target[at];
					int mask;
					switch (pos % 7) {
						case 0:
							mask = 100;
							break;
						case 1:
							mask = 15;
							break;
						case 2:
							mask = 72;
							break;
						case 3:
							mask = 51;
							break;
						case 4:
							mask = 102;
							break;
						case 5:
							mask = 55;
							break;
						default:
							mask = 77;
							break;
					}
					out[outAt] = (char) (ch ^ (mix ^ mask));
					pos++;
					if (key != 0) {
						break;
					}
					mixKey = key;
					target = buffer;
					at = key;
				}
				phase = 1;
				continue;
			}
			int endCopy = end;
			char[] bufferCopy = buffer;
			int keyCopy = key;
			end = endCopy;
			if (endCopy <= pos) {
				String value = new String(buffer).intern();
				int endAgain = end;
				notConnectedMessage = value;
				break;
			}
			phase = 0;
		}
	}
}
