/*
 * Frames streams with a 4-byte big-endian length header. encodeStream writes the length, or -1
 * when it exceeds the int range, and passes the data to an AppInfo encoder. decodeHeaderStream
 * reads 5 property bytes and the length, then runs LzmaDecoder. decodeStream routes its input
 * through encodeStream, while encodeBuffer, transferStream and decodeToBytes route theirs through
 * decodeHeaderStream. verify throws a CodecException carrying the size when JvmMemory reports it
 * can't be allocated.
 */
package com.quarelia.util;

import com.quarelia.PooledInputStream;
import com.quarelia.PooledOutputStream;
import com.quarelia.Settings3;
import com.quarelia.bean.Bean;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils
{
	public static final int LIMIT = 0x03200000;
	private static final String[] messages;

	// decodes the message table
	static {
		String[] value = new String[3];
		int index = 0;
		String base = "";
		int divisor = base.length();
		int step = 'A';
		int position = -1;
		if (base.isEmpty()) messages = value; else while (true) {
			++position;
			char[] buffer = base.substring(position, position + step).toCharArray();
			int j = 0;
			do {
				int key;
				switch (j % 7) {
					case 0:
						key = 59;
						break;
					case 1:
						key = 76;
						break;
					case 2:
						key = 25;
						break;
					case 3:
						key = 77;
						break;
					case 4:
						key = 1;
						break;
					case 5:
						key = 80;
						break;
					default:
						key = 116;
						break;
				}
				buffer[j] = (char)(buffer[j] ^ (3 ^ key));
				j++;
			} while (j < buffer.length);
			value[index++] = new String(buffer).intern();
			if ((position += step) < divisor) {
				step = base.charAt(position);
			} else {
				messages = value;
				break;
			}
		}
	}

	public static void verify(final int size) throws CodecException
	{
		if (JvmMemory.canAllocate(size, true, true) == false) {
			Thread.dumpStack();
			throw new CodecException(Messages.format(messages[0]), size);
		}
	}

	public static byte[] decodeBytes(byte[] buffer, TaskNode listener) throws IOException, CodecException
	{
		return decodeStream(new ArrayPool(buffer), listener).toBytes();
	}

	public static ArrayPool decodeStream(ArrayPool compressed, TaskNode listener) throws IOException, CodecException
	{
		ArrayPool plain = new ArrayPool(compressed.capacity() / 20L);
		final InputStream in = compressed.openStream(listener);
		final OutputStream out = plain.openOutput();
		encodeStream(in, out, compressed.capacity());
		plain.finish();
		return plain;
	}

	public static void encodeStream(InputStream in, OutputStream out, long size) throws IOException, CodecException
	{
		int streamSize = 0;

		// Checks that LIMIT, 0x03200000 or 52,428,800, can be allocated before the encoder is
		// built.
		verify(LIMIT);
		final AppInfo encoder = new AppInfo();
		encoder.init(out);
		// E.g. size 1000 writes 00 00 03 E8; a size above Integer.MAX_VALUE writes FF FF FF FF.
		streamSize = size > Integer.MAX_VALUE ? -1 : (int)size;
		out.write((streamSize >>> 24) & 0xFF);
		out.write((streamSize >>> 16) & 0xFF);
		out.write((streamSize >>> 8) & 0xFF);
		out.write((streamSize >>> 0) & 0xFF);
		encoder.encode(in, out, -1, -1, null);
	}

	public static byte[] decodeToBytes(byte[] buffer, TaskNode listener) throws IOException, CodecException
	{
		final PooledOutputStream out = new PooledOutputStream(10240);
		CodecException.getFlags();
		final PooledInputStream in = new PooledInputStream(buffer);
		transferStream(in, buffer.length, listener, out);
		byte[] bytes = out.toByteArray();
		if (Bean.getRegistryInstance() == null) {
			CodecException.setFlags(new String[3]);
		}
		return bytes;
	}

	public static ArrayPool encodeBuffer(ArrayPool compressed, TaskNode listener) throws IOException, CodecException
	{
		final ArrayPool out = new ArrayPool(compressed.capacity());
		final InputStream in = compressed.openStream(listener);
		decodeHeaderStream(in, out.openOutput());
		out.finish();
		return out;
	}

	public static void transferStream(InputStream in, long size, TaskNode listener, OutputStream out) throws IOException, CodecException
	{
		// With a listener, the input is wrapped in a ProgressInputStream measured against size,
		// which decodeToBytes sets to the buffer length.
		if (listener != null) {
			final ProgressInputStream progress = new ProgressInputStream(in, size);
			progress.setListener(listener);
			in = progress;
		}
		decodeHeaderStream(in, out);
	}

	public static void decodeHeaderStream(InputStream in, OutputStream out) throws IOException, CodecException
	{
		final String[] flags = CodecException.getFlags();
		final LzmaDecoder decoder = new LzmaDecoder();
		byte[] properties = new byte[5];
		for (int i = 0; i < properties.length; ++i) {
			int b = in.read();
			if (b < 0) {
				throw new EOFException();
			}
			properties[i] = (byte)b;
			if (flags != null) {
				Bean.setFlags(new String[2]);
				break;
			}
		}
		// Rejected properties throw ServiceException2 unless Settings3.strict reports strict, in
		// which case an IOException with messages[2] is thrown.
		if (!decoder.setProperties(properties)) {
			if (!Settings3.strict.isStrict()) {
				throw new ServiceException2();
			} else {
				throw new IOException(messages[2]);
			}
		}
		int outSize = 0;

		// read output size
		int b1 = in.read();
		int b2 = in.read();
		int b3 = in.read();
		int b4 = in.read();
		// read() returns -1 at end of stream, so the OR of the four bytes is negative only if one
		// of them hit the end.
		if ((b1 | b2 | b3 | b4) < 0) {
			throw new EOFException();
		}
		// Bytes 00 00 03 E8 give 1000; FF FF FF FF, as written for an oversized input, gives -1,
		// which skips the pre-sizing below and is passed to decode as is.
		outSize = (b1 << 24) + (b2 << 16) + (b3 << 8) + (b4 << 0);
		if (outSize > 0 && JvmMemory.canAllocate(outSize, true, true)) {
			if (out instanceof PooledOutputStream) {
				((PooledOutputStream)out).ensureCapacity(outSize);
			}
		}

		// start block decoder
		if (!decoder.decode(in, out, outSize)) {
			// A failed decode is reported the same way, with messages[1] in strict mode.
			if (!Settings3.strict.isStrict()) {
				throw new ServiceException2();
			} else {
				throw new IOException(messages[1]);
			}
		}
	}
}
