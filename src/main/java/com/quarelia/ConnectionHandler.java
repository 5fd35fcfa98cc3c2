package com.quarelia;

import com.quarelia.util.AppException;
import com.quarelia.util.res.ResourceFileUtils;

@HandlerInfo(HandlerType.class)
public class ConnectionHandler extends AbstractConnectionHandler<ConnectionSettings2> {

	public static final ConnectionHandler INSTANCE;

	private ConnectionHandler() {}

	@Override public String buildKey(ConnectionSettings2 settings) {
		return strings[0] + settings.host + "" + settings.username + "" + settings.path;
	}
	
	@Override public String buildName(ConnectionSettings2 settings) {
		return buildKey(settings);
	}
	
	@Override public ConnectionSettings2 newSettings() {
		return new ConnectionSettings2();
	}

	/**
	 * Validate the ConnectionSettings
	 * Throws AppException if you have invalid settings.
	 */
	@Override public void validate(ConnectionSettings2 settings) throws AppException {
		if(settings.port < 0 || settings.port > 65536) {
			throw new AppException(strings[5] + settings.port);
		}
		if(settings.path == null) {
			throw new AppException(strings[2]);
		}
		long maxBufferInMB = (Runtime.getRuntime().maxMemory() / (1024*1024)) - 512;
		if ((settings.readBufferSizeInMB > 0) && (settings.readBufferSizeInMB < maxBufferInMB)) {
			// Read buffer size is within allowable bound.
		} else {
			throw new AppException(strings[1] + maxBufferInMB + "");
		}
	}
	
	void validateHostAndUser(ConnectionSettings2 settings) throws AppException {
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
	
	@Override public String pathOf(ConnectionSettings2 settings) {
		return settings.path;
	}

	@Override public String displayPath(ConnectionSettings2 settings) {
		String displayPath = settings.path;
		return ResourceFileUtils.normalizePath(displayPath);
	}

	@Override public void assignPath(ConnectionSettings2 settings, String path) {
		settings.path = path;
	}

	@Override public String readPath(ConnectionSettings2 settings) {
		return settings.path;
	}
	
	@Override public void writePath(ConnectionSettings2 settings, String path) {
		settings.path = path;
	}

	
	@Override public String relativePath(ConnectionSettings2 order, ConnectionSettings2 item) {
		if (item.path.startsWith(order.path))
			return item.path.substring(order.path.length());
		else return item.path;
	}


	@Override
	public boolean passThrough(ConnectionSettings2 settings, boolean value) {
		return value;
	}
	
	@Override public ConnectionView createView(ConnectionContext context) {
		return new ConnectionViewImpl();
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
		for (int block = 0; block < packedBlocks.length; block++) {
			String packed = packedBlocks[block];
			int chunkLength = firstLengths[block];
			int pos = 0;
			while (true) {
				char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
				int j = 0;
				do {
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
