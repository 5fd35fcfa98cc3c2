/*
 * Backs the generic FileStorage operations with a WebHDFS store reached through host, port and
 * username. It extends the raw FileStorage type, so each generic override casts
 * FileLocationOptions2 to HdfsFileLocationOptions and forwards to a typed overload. Every typed
 * operation opens its own FileStore2 through connect, and nothing is cached between calls. Store
 * failures are logged with an entry from messages and then either reported as false or rethrown as
 * LocalizedException2. The static block fills messages before any method can read it.
 */
package com.quarelia;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import com.quarelia.util.LocalizedException2;
import com.quarelia.StorageException;

public class SftpStorage extends FileStorage {
	private static final String[] messages;
	static {
		// two packed strings, each a run of length-prefixed segments decoded with its own seed
		String[] decoded = new String[4];
		int count = 0;
		String packed = "";
		int segmentLength = 37;
		int seed = 90;
		// Starting at -1 lets the increment at the top of the loop land on 0. Trace: the first
		// segment covers 0 to 36, position becomes 37 where the next length character sits, and
		// the next pass starts reading at 38.
		int position = -1;
		boolean secondPart = false;
		// Only a non-empty packed string enters the loop.
		if (packed.length() != 0) while (true) {
			position++;
			char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0: key = 9; break;
					case 1: key = 115; break;
					case 2: key = 88; break;
					case 3: key = 74; break;
					case 4: key = 55; break;
					case 5: key = 98; break;
					default: key = 63; break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += segmentLength;
			// While characters remain, the character at position gives the length of the next
			// segment.
			if (position < packed.length()) {
				segmentLength = packed.charAt(position);
			}
			else if (!secondPart) {
				secondPart = true;
				packed = "";
				segmentLength = 33;
				seed = 124;
				position = -1;
			}
			else {
				break;
			}
		}
		messages = decoded;
	}
	
	/**
	 * Each generic override below casts to HdfsFileLocationOptions and calls the typed overload
	 * with the same purpose; any other options type throws ClassCastException at the cast.
	 */
	@Override
	public List listChildren(FileLocationOptions2 locationOptions) throws IOException, StorageException {
		return this.listChildren((HdfsFileLocationOptions)locationOptions);
	}
	
	@Override
	public Long getLastModified2(FileLocationOptions2 locationOptions) throws IOException, StorageException {
		return this.getLastModified((HdfsFileLocationOptions)locationOptions);
	}
	
	@Override
	public boolean isSymlink(FileLocationOptions2 locationOptions) throws IOException, StorageException {
		return this.isSymlink((HdfsFileLocationOptions)locationOptions);
	}
	
	@Override
	public boolean exists(FileLocationOptions2 locationOptions, int error) throws IOException, StorageException {
		return this.exists((HdfsFileLocationOptions)locationOptions, error);
	}
	
	@Override
	public boolean isDirectory3(FileLocationOptions2 locationOptions) throws IOException, StorageException {
		return this.isDirectory((HdfsFileLocationOptions)locationOptions);
	}
	
	@Override
	public Directory2 openFile(FileLocationOptions2 locationOptions) throws IOException, StorageException {
		return this.openFile((HdfsFileLocationOptions)locationOptions);
	}
	
	@Override
	public ResourceCopier openWrite(FileLocationOptions2 locationOptions, boolean typo, String generateName, boolean filesystemCaseSensitive) throws IOException, StorageException {
		return this.openWrite((HdfsFileLocationOptions)locationOptions, typo, generateName, filesystemCaseSensitive);
	}
	
	@Override
	public DataSource2 openRead(FileLocationOptions2 locationOptions) throws IOException, StorageException {
		return this.openRead((HdfsFileLocationOptions)locationOptions);
	}
	
	/**
	 * Builds a fresh WebHdfsFileSystem on every call, so each operation uses its own connection.
	 */
	public FileStore2 connect(HdfsFileLocationOptions locationOptions) {
		return new WebHdfsFileSystem(locationOptions.host, locationOptions.port, locationOptions.username);
	}

	public boolean isDirectory(HdfsFileLocationOptions locationOptions) throws IOException {
		FileStore2 connected = this.connect(locationOptions);
		try {
			// A null path returns false without querying the store; an IOException is logged at
			// info level and also reported as false.
			return (null != locationOptions.path) && connected.exists(locationOptions.path);
		}
		catch (IOException ex) {
			connected.getLogger().info(messages[2], ex);
			return false;
		}
	}

	/**
	 * Unlike isDirectory, there is no null-path guard here; PathCheckTask receives messages[1] and
	 * the caller's error code.
	 */
	public boolean exists(HdfsFileLocationOptions locationOptions, int error) throws IOException, StorageException {
		return new PathCheckTask(this, messages[1], locationOptions).execute(error, Boolean.valueOf(false));
	}

	public Long getLastModified(HdfsFileLocationOptions locationOptions) throws IOException, StorageException {
		FileStore2 connected = this.connect(locationOptions);
		try {
			return connected.getLength(locationOptions.path);
		}
		catch (IOException e) {
			// The failure is logged with its cause, then a LocalizedException2 carrying
			// messages[3] is thrown.
			connected.getLogger().info(messages[0], e);
			throw new LocalizedException2(messages[3]);
		}
	}

	public boolean isSymlink(HdfsFileLocationOptions locationOptions) throws IOException, StorageException {
		return false;
	}

	public List<HdfsFileLocationOptions> listChildren(HdfsFileLocationOptions locationOptions) throws IOException, StorageException {
		final int[] keys = ConnectionHandler.getKeys();
		FileStore2 connected = this.connect(locationOptions);

		List<HdfsFileLocationOptions> children = new ArrayList<HdfsFileLocationOptions>();
		for (String child: connected.list(locationOptions.path)) {
			// The copy constructor carries the connection fields over to each child, and only path
			// is replaced with the listed name.
			HdfsFileLocationOptions options = new HdfsFileLocationOptions(locationOptions);
			options.path = child;
			children.add(options);
			if (keys != null) break;
		}

		return children;
	}
	
	public DataSource2 openRead(HdfsFileLocationOptions locationOptions) throws IOException, StorageException {
		FileStore2 connected = this.connect(locationOptions);
		// The read buffer size is passed through in megabytes; the write side converts to bytes.
		return new CompressedEntrySource(connected, locationOptions.path, locationOptions.readBufferSizeInMB);
	}

	public ResourceCopier openWrite(HdfsFileLocationOptions locationOptions, boolean typo, String generateName, boolean filesystemCaseSensitive) throws IOException, StorageException {
		FileStore2 connected = this.connect(locationOptions);
		String path = locationOptions.path;
		if (typo) {
			// After resolving the new name, StringUtils.deleteWhitespace strips every whitespace
			// character, so a resolved "a b.csv" becomes "ab.csv".
			path = StringUtils.deleteWhitespace(ColumnSplitDescriptor.resolve(path, generateName, filesystemCaseSensitive));
		}
			
		// Converts megabytes to bytes; for example, 4 gives 4 * 1024 * 1024 = 4194304.
		return new FileStoreWriter(connected, path, locationOptions.writeBufferSizeInMB * 1024 * 1024);
	}
	
	/**
	 * Opens its own connection and wraps it with the path in a KeyedValueSource.
	 */
	public Directory2 openFile(HdfsFileLocationOptions locationOptions) {
		return new KeyedValueSource(this.connect(locationOptions), locationOptions.path);
	}
}
