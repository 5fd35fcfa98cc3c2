/*
 * Reads an S3 object as a seekable byte stream. The constructor builds a client, takes the
 * object's length from its metadata and opens a stream from the start. seek closes that stream and
 * opens a new one at the requested byte. The current position is where the open stream began plus
 * the bytes read from it, so both read methods count what they return. close releases the stream
 * and then the client.
 */
package com.quarelia;

import java.io.IOException;
import java.io.InputStream;

import com.quarelia.bean.BeanEntry;
import com.quarelia.bean.BeanState;

import software.amazon.awssdk.services.s3.S3Client;

public class S3InputStream extends com.quarelia.util.SeekableInputStream2 {

	private final S3FileLocationOptions source;
	private final ResourcePath2 key;
	private final S3Client client;
	private final long length;
	/**
	 * offset is where the open stream began in the object; bytesRead counts the bytes returned
	 * since then.
	 */
	private long offset, bytesRead;
	private InputStream stream;

	private static final String OUT_OF_RANGE_MESSAGE;

	// The message is stored XOR-encoded and decoded once on class load.
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length != 0) do {
			chars[index] = (char) (chars[index] ^ (30 ^ keyAt(index)));
			index++;
		} while (index < chars.length);
		OUT_OF_RANGE_MESSAGE = new String(chars).intern();
	}

	private static int keyAt(int index) {
		switch (index % 7) {
		case 0:
			return 9;
		case 1:
			return 99;
		case 2:
			return 6;
		case 3:
			return 75;
		case 4:
			return 92;
		case 5:
			return 64;
		default:
			return 53;
		}
	}

	public S3InputStream(S3FileLocationOptions source) throws com.quarelia.util.ServiceException, IOException {
		this.source = source; // To be read-only for the lifetime of this object.

		key = new ResourcePath2(this.source.path);

		client = S3Utils.createS3Client(source.connectionOptions.getCredentialsProvider(), source.connectionOptions.getRegion());

		length = S3Utils.getObjectMetadata(client, source.bucket, key).contentLength();
		// No start position is passed here, unlike in seek; offset stays 0, so position2 starts at
		// 0.
		stream = S3Utils.getObjectStream(client, source.bucket, key, null);

		if (BeanEntry.getDefault() == null)
			BeanState.setEntries(new BeanEntry[5]);
	}

	@Override
	public long length4() throws IOException {
		return length;
	}

	@Override
	public long position2() throws IOException {
		return offset + bytesRead;
	}

	@Override
	public void seek(long position) throws IOException {

		// position may equal length: for a 100-byte object, any value from 0 to 100 is accepted.
		if (position > length || position < 0)
			throw new IllegalArgumentException(OUT_OF_RANGE_MESSAGE);

		// Closed before the field is overwritten, since the old stream is unreachable afterwards.
		stream.close();
		offset = position;
		bytesRead = 0;
		stream = S3Utils.getObjectStream(client, source.bucket, key, position);
	}

	@Override
	public int read(byte[] b, final int off, final int len) throws IOException {
		int read = stream.read(b, off, len);
		// A negative result marks the end of the stream and is not added to bytesRead.
		if (read < 0)
			return read;
		bytesRead += read;
		return read;
	}

	@Override
	public int read() throws IOException {
		int read = stream.read();
		if (read < 0)
			return read;
		bytesRead += 1;
		return read;
	}

	@Override
	public void close() throws IOException {
		if (stream != null)
			stream.close();
		// The client is closed even when no stream is open.
		S3Utils.closeClient(client);
	}

}
