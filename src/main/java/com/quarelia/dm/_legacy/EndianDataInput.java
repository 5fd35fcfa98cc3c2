package com.quarelia.dm._legacy;

import com.google.common.io.LittleEndianDataInputStream;

import java.io.DataInput;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The little-endian {@link DataInput} over a record stream that {@link BufferedRangeReader} reads when it
 * is configured for it (the other form is a plain big-endian DataInputStream); also the stream itself, as
 * {@link BufferedRangeReader#asInputStream()} hands it on. The values are read by Guava's
 * {@link LittleEndianDataInputStream} over the same stream.
 */
public class EndianDataInput extends FilterInputStream implements DataInput {

	/**
	 * The marker that the record streams read, on: then CachingInputStream loads whole blocks and keeps a negative
	 * position at 0, and HexLoggingInputStream dumps every byte, and DelegatingInputStream.read(byte[]) fills the whole
	 * array; no caller sets it.
	 */
	private static boolean enabled = true;

	private final LittleEndianDataInputStream data;

	public EndianDataInput(final InputStream in) {
		super(in);
		this.data = new LittleEndianDataInputStream(in);
	}

	public static boolean isEnabled() {
		return enabled;
	}

	@Override
	public void readFully(final byte[] b) throws IOException {
		data.readFully(b);
	}

	@Override
	public void readFully(final byte[] b, final int off, final int len) throws IOException {
		data.readFully(b, off, len);
	}

	@Override
	public int skipBytes(final int n) throws IOException {
		return data.skipBytes(n);
	}

	@Override
	public boolean readBoolean() throws IOException {
		return data.readBoolean();
	}

	@Override
	public byte readByte() throws IOException {
		return data.readByte();
	}

	@Override
	public int readUnsignedByte() throws IOException {
		return data.readUnsignedByte();
	}

	@Override
	public short readShort() throws IOException {
		return data.readShort();
	}

	@Override
	public int readUnsignedShort() throws IOException {
		return data.readUnsignedShort();
	}

	@Override
	public char readChar() throws IOException {
		return data.readChar();
	}

	@Override
	public int readInt() throws IOException {
		return data.readInt();
	}

	@Override
	public long readLong() throws IOException {
		return data.readLong();
	}

	@Override
	public float readFloat() throws IOException {
		return data.readFloat();
	}

	@Override
	public double readDouble() throws IOException {
		return data.readDouble();
	}

	@Override
	public String readLine() throws IOException {
		return data.readLine();
	}

	@Override
	public String readUTF() throws IOException {
		return data.readUTF();
	}
}
