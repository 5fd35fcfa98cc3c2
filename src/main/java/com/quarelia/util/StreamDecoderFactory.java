/*
 * Reads a stream header made of the MAGIC prefix and a two-byte big-endian codec version, then
 * wraps the stream in the decoder that the matching StreamCodec2 from ProtocolRegistry creates. In
 * lenient mode the stream is first made markable, so a missing or short header can be rewound and
 * the stream returned undecoded. In strict mode a bad header raises ServiceException2. Codecs that
 * are ContextStack instances get repeated decode attempts, each rewinding to the end of the
 * header. readVersion parses the same header with no marking.
 */
package com.quarelia.util;

import java.io.IOException;
import java.io.InputStream;

public class StreamDecoderFactory {

	private static final StreamDecoderFactory INSTANCE = new StreamDecoderFactory();

	// Prefix expected before the two-byte codec version
	static byte[] MAGIC = StreamHeader.MAGIC;

	/**
	 * Pattern for the error raised when no codec matches; its single argument is the codec
	 * version.
	 */
	private static final String CODEC_ERROR_FORMAT;

	static {
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int key;
			switch (index % 7) {
				case 0:
					key = 91;
				break;
				case 1:
					key = 74;
				break;
				case 2:
					key = 86;
				break;
				case 3:
					key = 116;
				break;
				case 4:
					key = 70;
				break;
				case 5:
					key = 88;
				break;
				default:
					key = 79;
			}
			chars[index] = (char) (chars[index] ^ (11 ^ key));
			index++;
		} while (index < chars.length);
		CODEC_ERROR_FORMAT = new String(chars).intern();
	}

	private StreamDecoderFactory() {
	}

	public static StreamDecoderFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * Lenient form: a stream without a valid header comes back rewound and undecoded.
	 */
	public InputStream wrap(InputStream inputStream) throws IOException {
		return this.wrap(inputStream, false, null);
	}

	/**
	 * With throwIfStall true, a missing header raises an exception instead of returning the
	 * stream.
	 */
	public InputStream wrap(InputStream inputStream, boolean throwIfStall) throws IOException {
		return this.wrap(inputStream, throwIfStall, null);
	}

	/**
	 * @param protocolReference when non-null, the StreamCodec2 chosen is stored in protocolReference[0].
	 */
	public InputStream wrap(InputStream inputStream, boolean throwIfStall, StreamCodec2[] protocolReference) throws IOException {

		boolean didWrap = false;

		// Only the lenient path marks here, at the stream start with a 1000-byte limit, so that
		// the header bytes can be pushed back.
		if (throwIfStall == false) {
			didWrap = true;
			MarkableInputStream markable = new MarkableInputStream(inputStream);
			markable.mark(1000);
			inputStream = markable;
		}

		boolean didReadAll = true;
		for (int i = 0; didReadAll && i < MAGIC.length; i++) {
			int value = inputStream.read();
			if (value < 0)
				didReadAll = false;
			if (MAGIC[i] != (byte) value)
				didReadAll = false;
		}

		byte[] types = new byte[2];

		// Version bytes are read only when the whole prefix matched.
		for (int i = 0; didReadAll && i < types.length; i++) {
			int value = inputStream.read();
			if (value < 0)
				didReadAll = false;
			types[i] = (byte) value;
		}

		if (didReadAll == false) {
			if (throwIfStall) {
				// Errors.enforceNoStall runs before the exception is thrown.
				Errors.enforceNoStall();
				throw new ServiceException2();
			} else {
				((MarkableInputStream) inputStream).reset();
				return inputStream;
			}
		}

		// Big-endian: types {0x01, 0x02} give 0x0102, which is 258.
		short codecVersion = (short) (types[1] + ((short) types[0] << 8));

		StreamCodec2 protocol = ProtocolRegistry.findHandler(codecVersion);
		if (protocol == null)
			throw LocalizedException2.create(Messages.format(CODEC_ERROR_FORMAT, new Object[] { Short.valueOf(codecVersion) }));
		// The codec is reported before decoding, so the caller sees it even if createInput fails.
		if (protocolReference != null)
			protocolReference[0] = protocol;

		if (protocol instanceof ContextStack) { // allow multiple passes through the decoding process
			// Up to three guarded attempts run while ContextStack.pop keeps returning true; after
			// that, the call below the loop makes one last attempt whose failure propagates.
			int rescues = 3;
			// A stream already made markable by the lenient path is reused; otherwise it is
			// wrapped here.
			if (!didWrap) {
				didWrap = true;
				MarkableInputStream markable = new MarkableInputStream(inputStream, 102400);
				inputStream = markable;
			}
			// Marks just past the header, so every retry restarts at the codec's first byte.
			inputStream.mark(10240);
			while (--rescues >= 0)
				try {
					return protocol.createInput(inputStream);
				} catch (IOException | FormattedException2 e) {
					// Rewinds before asking ContextStack.pop whether another pass may run; if pop
					// returns false, the caught error is rethrown.
					inputStream.reset();
					if (!ContextStack.pop())
						throw e;
				}
		}

		return protocol.createInput(inputStream);
	}

	// Input stream must start with a code
	public short readVersion(InputStream is) throws Exception {
		// Returns -1 on a short stream or a prefix mismatch, leaving the stream wherever reading
		// stopped.
		for (byte b : MAGIC) {
			int value = is.read();
			if (value < 0)
				return -1;
			if (b != (byte) value)
				return -1;
		}
		byte[] types = new byte[2];
		for (int i = 0; i < types.length; i++) {
			int value = is.read();
			if (value < 0)
				return -1;
			types[i] = (byte) value;
		}
		return (short) (types[1] + ((short) types[0] << 8));
	}

}
