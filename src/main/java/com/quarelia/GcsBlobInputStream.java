package com.quarelia;

import com.google.cloud.ReadChannel;
import com.google.cloud.storage.Blob;
import com.google.cloud.storage.Storage;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.Channels;

public class GcsBlobInputStream extends WindowedSeekableInputStream {
	private static final String[] STRINGS = decodeStrings();

	private final GoogleCloudStorageFileLocationOptions config;
	private final ResourcePath2 objectName;
	private InputStream stream;
	private com.quarelia.util.StreamBuffer buffer;
	private long size;
	
	public GcsBlobInputStream(GoogleCloudStorageFileLocationOptions config, ResourcePath2 objectName, int bufferSize) throws IOException, com.quarelia.util.OperationException {
		super(bufferSize);
		this.config = config;
		this.objectName = objectName;
		Storage storage = StorageUtil.getStorage(config.connectionOptions);
		Blob blob;
		blob = StorageUtil.getBlob(storage, config.bucket, this.objectName);
		
		if (blob == null || !blob.exists()) {
			throw new IOException(STRINGS[2] + config.path + STRINGS[3]);
		}
		
		Long size = blob.getSize();
		if (size == null) {
			throw new IOException(STRINGS[1] + config.path + STRINGS[0]);
		}
		
		this.size = size.longValue();        
		ReadChannel reader = StorageUtil.openReader(storage, config.bucket, objectName);
		stream = Channels.newInputStream(reader);
		buffer = new com.quarelia.util.StreamBuffer(stream, false);
	}

	@Override
	protected InputStream openSource() throws IOException {
		return stream;
	}

	@Override
	protected void replayRange(long startOfBuffer, long replayOffset) throws IOException {
		if (stream != null) {
			stream.close();
		}
		
		if (buffer != null) {
			buffer.clear();
		}
		
		Storage storage;
		try {
			storage = StorageUtil.getStorage(config.connectionOptions);
		}
		catch (com.quarelia.util.OperationException e) {
			// Promote to IOException
			throw new IOException(e);
		}

		ReadChannel reader;
		
		// Reopen the blob at the replay offset
		reader = StorageUtil.openReader(storage, config.bucket, this.objectName);
		try {
			if (replayOffset > 0) {
				reader.seek(replayOffset);
			}
		} 
		catch (IOException ioe) {
			reader.close();
			throw ioe;
		}
		
		stream = Channels.newInputStream(reader);
		boolean closeStream = true;
		buffer = new com.quarelia.util.StreamBuffer(stream, closeStream);
	}

	@Override
	public long position2() throws IOException {
		return size;
	}

	@Override
	protected void closeSource() throws IOException {
		stream.close();
		buffer.clear();
	}

	/** Decodes the scrambled message strings. */
	private static String[] decodeStrings() {
		String[] strings = new String[4];
		int count = unpack("", '\u0013', 37, strings, 0);
		unpack("", '\u0006', 110, strings, count);
		return strings;
	}

	/** Unpacks length-prefixed strings scrambled with the given key into target; returns the next free index. */
	private static int unpack(String packed, int length, int key, String[] target, int index) {
		int offset = 0;
		if (packed.length() != 0) while (true) {
			char[] chars = packed.substring(offset, offset + length).toCharArray();
			int i = 0;
			do {
				chars[i] ^= key ^ mask(i);
			} while (++i < chars.length);
			target[index++] = new String(chars).intern();
			offset += length;
			if (offset >= packed.length()) {
				return index;
			}
			length = packed.charAt(offset++);
		}
		return index;
	}

	private static int mask(int position) {
		switch (position % 7) {
			case 0:
				return 5;
			case 1:
				return 104;
			case 2:
				return 39;
			case 3:
				return 30;
			case 4:
				return 109;
			case 5:
				return 97;
			default:
				return 123;
		}
	}
}
