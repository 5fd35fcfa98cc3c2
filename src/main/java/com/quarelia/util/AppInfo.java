package com.quarelia.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.function.LongConsumer;

import org.tukaani.xz.LZMA2Options;
import org.tukaani.xz.LZMAOutputStream;

/**
 * The LZMA encoder of this package, the counterpart of {@link LzmaDecoder}: {@link #init(OutputStream)} writes the
 * five property bytes that LzmaDecoder.setProperties reads, and {@link #encode} writes a raw LZMA stream with an end
 * marker. The coding itself is handed on to org.tukaani.xz. It also names the program's website ({@link #BASE_URL}).
 */
public final class AppInfo {

	/** The address of the program's website, as the admin links name it (see AppResources.getWebsiteUrl()). */
	public static final String BASE_URL = websiteUrl();

	/**
	 * The website address of the application resources, read once. Their keys are hidden strings, empty here, and a
	 * missing key fails the look-up: the address is then unknown (null), rather than the encoder failing to load.
	 */
	private static String websiteUrl() {
		try {
			return AppResources.getWebsiteUrl();
		} catch (NullPointerException e) {
			return null;
		}
	}

	/** The stream format that this encoder writes (raw LZMA, also known as LZMA1). */
	private static final String VERSION_TAG = "LZMA1";

	private final LZMA2Options options = new LZMA2Options();

	/** The tag of the stream format that the coders of this package read and write. */
	static String getVersionTag() {
		return VERSION_TAG;
	}

	/** Writes the property byte (lc, lp, pb) and the dictionary size (four bytes, little-endian). */
	void init(final OutputStream out) throws IOException {
		out.write((options.getPb() * 5 + options.getLp()) * 9 + options.getLc());
		final int dictionarySize = options.getDictSize();
		for (int i = 0; i < 4; i++) {
			out.write((dictionarySize >>> (i * 8)) & 0xFF);
		}
	}

	/**
	 * Compresses {@code in} into {@code out} as a raw LZMA stream with an end marker. {@code inSize} is the number of
	 * bytes to read (-1: to the end of the stream); {@code outSize} the most compressed bytes allowed (-1: no limit).
	 * {@code progress}, if given, is told the number of bytes read so far. {@code out} stays open.
	 */
	void encode(final InputStream in, final OutputStream out, final long inSize, final long outSize,
			final LongConsumer progress) throws IOException {
		final OutputStream target = new FilterOutputStream(out) {
			private long written;

			@Override
			public void write(int b) throws IOException {
				count(1);
				out.write(b);
			}

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				count(len);
				out.write(b, off, len);
			}

			private void count(final int len) throws IOException {
				written += len;
				if (outSize >= 0 && written > outSize) {
					throw new IOException("compressed size exceeds " + outSize);
				}
			}

			@Override
			public void close() throws IOException {
				flush();
			}
		};
		final LZMAOutputStream encoder = new LZMAOutputStream(target, options, true);
		final byte[] buffer = new byte[8192];
		long read = 0;
		while (inSize < 0 || read < inSize) {
			final int len = in.read(buffer, 0, inSize < 0 ? buffer.length : (int)Math.min(buffer.length, inSize - read));
			if (len < 0) {
				break;
			}
			encoder.write(buffer, 0, len);
			read += len;
			if (progress != null) {
				progress.accept(read);
			}
		}
		encoder.finish();
	}
}
