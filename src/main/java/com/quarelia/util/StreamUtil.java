package com.quarelia.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Helpers for streams: copying, reading whole streams, and compressing bytes with GZIP.
 */
public final class StreamUtil {

	private static final int BUFFER_SIZE = 8192;

	private StreamUtil() {
	}

	/**
	 * Copies the input to the output; answers the number of bytes copied. Neither stream is closed.
	 */
	public static long copy(final InputStream in, final OutputStream out) throws IOException {
		return copy(in, out, BUFFER_SIZE);
	}

	public static long copy(final InputStream in, final OutputStream out, final int bufferSize) throws IOException {
		final byte[] buffer = new byte[Math.max(1, bufferSize)];
		long total = 0;
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
			total += n;
		}
		return total;
	}

	/**
	 * Reads the input to its end, or to the limit where it is not negative; closes it where asked.
	 */
	public static byte[] readAll(final InputStream in, final boolean close, final long limit) throws IOException {
		try {
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			final byte[] buffer = new byte[BUFFER_SIZE];
			long total = 0;
			int n;
			while ((limit < 0 || total < limit)
					&& (n = in.read(buffer, 0, (int) (limit < 0 ? buffer.length : Math.min(buffer.length, limit - total)))) > 0) {
				out.write(buffer, 0, n);
				total += n;
			}
			return out.toByteArray();
		} finally {
			if (close) {
				in.close();
			}
		}
	}

	public static byte[] readFully(final InputStream in, final boolean close, final long limit) throws IOException {
		return readAll(in, close, limit);
	}

	public static byte[] readFully(final InputStream in) throws IOException {
		return readAll(in, false, -1);
	}

	/**
	 * Reads the characters of the reader to its end (as {@link #readAll(Reader)}).
	 */
	public static String readFully(final Reader reader) throws IOException {
		return readAll(reader);
	}

	/**
	 * Reads the characters of the reader to its end.
	 */
	public static String readAll(final Reader reader) throws IOException {
		final StringBuilder sb = new StringBuilder();
		final char[] buffer = new char[BUFFER_SIZE];
		int n;
		while ((n = reader.read(buffer)) > 0) {
			sb.append(buffer, 0, n);
		}
		return sb.toString();
	}

	public static byte[] compress(final byte[] data) {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
			gzip.write(data);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	public static byte[] decompress(final byte[] data) {
		try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
			return readAll(in, false, -1);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
