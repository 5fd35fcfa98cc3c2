/*
 * Adapts a file-location options object (host, user, port, path, read-buffer size) to the
 * connection-handler contract through one shared instance. It builds display text, validates
 * settings, reads and writes the path, and gives a path relative to another location. Messages
 * come from a string table that the static initializer fills before it creates the instance.
 */
package com.quarelia;

import com.quarelia.util.AppException;
import com.quarelia.util.res.ResourceFileUtils;

@UsesDescriptor(ColumnSplitDescriptor.class)
public class ConnectionHandler extends AbstractConnectionHandler<HdfsFileLocationOptions> {

	public static final ConnectionHandler INSTANCE;

	private ConnectionHandler() {}

	@Override public String toDisplayString(HdfsFileLocationOptions settings) {
		// Joins the table prefix, host, user and path with no separators.
		return strings[0] + settings.host + "" + settings.username + "" + settings.path;
	}
	
	@Override public String getName(HdfsFileLocationOptions settings) {
		return toDisplayString(settings);
	}
	
	@Override public HdfsFileLocationOptions newOptions() {
		return new HdfsFileLocationOptions();
	}

	/**
	 * Validate the ConnectionSettings
	 * Throws AppException if you have invalid settings.
	 */
	@Override public void validate(HdfsFileLocationOptions settings) throws AppException {
		// Rejects negative ports and ports above 65536, and appends the bad value to the message.
		if(settings.port < 0 || settings.port > 65536) {
			throw new AppException(strings[5] + settings.port);
		}
		if(settings.path == null) {
			throw new AppException(strings[2]);
		}
		// The ceiling is the JVM's max heap in MB minus 512. With a 2048 MB heap it is 1536, so
		// the buffer must be 1 to 1535 MB.
		long maxBufferInMB = (Runtime.getRuntime().maxMemory() / (1024*1024)) - 512;
		if ((settings.readBufferSizeInMB > 0) && (settings.readBufferSizeInMB < maxBufferInMB)) {
			// Read buffer size is within allowable bound.
		} else {
			throw new AppException(strings[1] + maxBufferInMB + "");
		}
	}
	
	/**
	 * Host and user must be non-null and non-empty. validate does not call this, so callers that
	 * need these checks must call it themselves.
	 */
	void validateHostAndUser(HdfsFileLocationOptions settings) throws AppException {
		if (null == settings.host || settings.host.isEmpty()) {
			throw new AppException(strings[3]);
		}
		if (null == settings.username || settings.username.isEmpty()) {
			throw new AppException(strings[4]);
		}
	}

	public String nameOf(ResourcePath2 item) {
		return item.toPathString();
	}
	
	@Override public String getPath(HdfsFileLocationOptions settings) {
		return settings.path;
	}

	@Override public String getDisplayAddress(HdfsFileLocationOptions settings) {
		String displayPath = settings.path;
		return ResourceFileUtils.normalizePath(displayPath);
	}

	@Override public void setAddress(HdfsFileLocationOptions settings, String path) {
		settings.path = path;
	}

	@Override public String getHost3(HdfsFileLocationOptions settings) {
		return settings.path;
	}
	
	@Override public void setName(HdfsFileLocationOptions settings, String path) {
		settings.path = path;
	}

	
	@Override public String compareLocations(HdfsFileLocationOptions order, HdfsFileLocationOptions item) {
		// Strips the base path as a plain string prefix, so base "/data" and item "/data/x" give
		// "/x". Otherwise the whole item path is returned.
		if (item.path.startsWith(order.path))
			return item.path.substring(order.path.length());
		else return item.path;
	}


	@Override
	public boolean isSupported(HdfsFileLocationOptions settings, boolean value) {
		// The result depends only on value and ignores settings.
		return value;
	}
	
	@Override public ConnectionEditor createEditor(ConnectionContext context) {
		return new DefaultConnectionEditor();
	}

	private static int[] keyData;

	private static final String[] strings;

	// run once only on initialization
	static {
		setKeys(null);
		// Unpacks the length-prefixed, XOR-masked string table
		int[] keys = {60, 3, 33, 50, 6, 10, 30};
		String[] packedBlocks = {"", ""};
		int[] firstLengths = {5, 23};
		int[] masks = {122, 98};
		String[] values = new String[6];
		int count = 0;
		// The first chunk's length comes from firstLengths. Each later length is the char just
		// after the previous chunk, and a block ends when pos reaches its end.
		for (int block = 0; block < packedBlocks.length; block++) {
			String packed = packedBlocks[block];
			int chunkLength = firstLengths[block];
			int pos = 0;
			if (packed.length() == 0) continue;
			while (true) {
				char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
				int j = 0;
				do {
					// XORs each char with the block mask combined with keys, cycled every seven
					// positions.
					chars[j] = (char) (chars[j] ^ (masks[block] ^ keys[j % 7]));
					j++;
				} while (j < chars.length);
				values[count++] = new String(chars).intern();
				pos += chunkLength;
				if (pos >= packed.length()) {
					break;
				}
				chunkLength = packed.charAt(pos);
				pos++;
			}
		}
		strings = values;
		// Created last, so strings is already set.
		INSTANCE = new ConnectionHandler();
	}

	public static void setKeys(int[] keys) {
		keyData = keys;
	}

	public static int[] getKeys() {
		return keyData;
	}

	private static AppException wrap(AppException e) {
		return e;
	}
		
}
