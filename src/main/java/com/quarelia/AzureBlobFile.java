package com.quarelia;

import java.io.IOException;
import java.io.OutputStream;

import com.quarelia.util.ResourceException;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

/**
 * A file in a remote storage file system, accessed with the account name and key
 * of the connection options of its container.
 */
public class AzureBlobFile extends ResourceCopier {

	private final Gen2StorageFileLocationOptions container;
	private final ResourcePath2 entry;
	private Resource blob = null;
	
	public AzureBlobFile(final Gen2StorageFileLocationOptions container, final ResourcePath2 entry) {
		super();
		this.container = container;
		this.entry = entry;
	}

	@Override
	public String getName() {
		return this.entry.getDisplayName();
	}

	@Override
	public boolean exists() throws IOException {
		boolean found;
		try {
			found =
				FileSystemClient.exists
				( FileSystemClient.createClient(this.container.connectionOptions.accountName, this.container.connectionOptions.accountKey)
				, this.container.fileSystem
				, this.entry
				);
		} catch(final StorageException e) {
			// consider any problem with service simply unavailable:
			found = false;
		}
		return found;
	}

	@Override
	public DataSource2 openInput() {
		return new AzureBlobSource(this.container, this.entry);
	}

	/**
	 * Does <b>not</b> apply changes to server (that happens on close()).
	 */
	@Override
	public OutputStream openOutput() throws IOException {
		OutputStream s;
		// Must have closed the stream to have opened anew:
		assert(this.blob == null);
		this.blob = ResourceLoader2.createResource(this.entry.getDisplayName());
		s = this.blob.openOutputStream();
		return s;
	}
	
	/**
	 * Uploads the written content to the server.
	 */
	@Override
	public void close() throws IOException {
		final boolean authPresent = AzureBlobSource.isUninitialized(); 
		if (this.blob != null) {
				try {
					FileSystemClient.upload
					( FileSystemClient.createClient(this.container.connectionOptions.accountName, this.container.connectionOptions.accountKey)
					, this.container.fileSystem
					, this.entry
					, this.blob
					);
				} catch(final ResourceException e) {
					throw e.toIOException();
				} finally {
					this.blob.dispose();
				}
				if (! authPresent) com.quarelia.bean.SharedStrings.setStrings(new String[2]);
		} else {
			String msg = messageKey;
			throw new IOException(msg);
		}
	}
	
	private static final String messageKey = decode("", 70);

	// XOR cipher over the characters of an encoded constant
	private static String decode(final String encoded, final int seed) {
		if (encoded.isEmpty()) return encoded;
		final char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			final int key;
			switch (i % 7) {
				case 0: key = 40; break;
				case 1: key = 127; break;
				case 2: key = 64; break;
				case 3: key = 31; break;
				case 4: key = 24; break;
				case 5: key = 99; break;
				default: key = 8; break;
			}
			chars[i] = (char) (chars[i] ^ (seed ^ key));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

}
