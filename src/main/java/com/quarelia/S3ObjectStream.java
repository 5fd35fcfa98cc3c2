/*
 * Windowed seekable stream over an S3 object. The constructor builds an S3 client from the
 * location's credentials provider and region, reads the object's content length from its metadata,
 * and opens a stream at the start. replayRange closes the current stream and requests the object
 * again from the new offset. closeSource releases both the stream and the client.
 */
package com.quarelia;

import java.io.IOException;
import java.io.InputStream;

import software.amazon.awssdk.core.ResponseInputStream;
import software.amazon.awssdk.services.s3.S3Client;

import com.quarelia.util.ContextException;

public class S3ObjectStream extends WindowedSeekableInputStream {

	// fields
	private final S3FileLocationOptions source;
	private final ResourcePath2 key;
	private final S3Client s3Client;
	private final long contentLength;
	private ResponseInputStream stream;

	private static final String errorMessage = decode("");

	
	// lifecycle
	public S3ObjectStream(S3FileLocationOptions source, ResourcePath2 key, int bufferSize) throws IOException {
		super(bufferSize);
		this.source = source;
		this.key = key;
		try {
			// A ContextException from client creation is wrapped in IOException to fit the
			// constructor's throws clause.
			this.s3Client = S3Utils.createS3Client(source.connectionOptions.getCredentialsProvider(), source.connectionOptions.getRegion());
		}
		catch(ContextException e) {
			throw new IOException(e);
		}

		Long maybeContentLength = S3Utils.getObjectMetadata(s3Client, source.bucket, key).contentLength();
		// Metadata with no content length ends construction with an IOException before any object
		// stream is opened.
		if(maybeContentLength == null) throw new IOException(errorMessage);
		this.contentLength = maybeContentLength;
		this.stream = S3Utils.getObjectStream(s3Client, source.bucket, key, null);
	}
	
	// implementation

	@Override
	protected InputStream openSource() throws IOException {
		return stream;
	}

	@Override
	protected void replayRange(long delta, long newPosition) throws IOException {
		S3Utils.closeStream(stream);
		stream = S3Utils.getObjectStream(s3Client, source.bucket, key, newPosition);
	}

	@Override
	public long position2() throws IOException {
		return contentLength;
	}

	@Override
	public final void closeSource() throws IOException {
		// The stream is closed before the client that produced it, and because this method is
		// final, subclasses cannot skip releasing the client.
		S3Utils.closeStream(stream);
		S3Utils.closeClient(s3Client);
	}

	// Restores a string kept in encoded form.
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int key;
			switch(i % 7) {
				case 0: key = 96; break;
				case 1: key = 39; break;
				case 2: key = 76; break;
				case 3: key = 60; break;
				case 4: key = 55; break;
				case 5: key = 9; break;
				default: key = 37; break;
			}
			chars[i] = (char)(chars[i] ^ (81 ^ key));
		}
		return new String(chars).intern();
	}

}
