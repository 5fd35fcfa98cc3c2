package com.quarelia;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.quarelia.util.res.Files2;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

/**
 *
 * An implementation of {@link ConnectionRepository} that persists the connections to a file.
 *
 */
class ConnectionStore implements ConnectionRepository {

	private static final String storeFileName;

	private static final com.quarelia.bean.SerializerOptions settings;

	private static final String[] STRINGS;

	// Decodes the packed strings: each block holds length-prefixed segments, the first length given separately.
	static {
		String[] strings = new String[4];
		int count = 0;
		String data = "";
		int segmentLength = '\u0002';
		int key = 3;
		boolean lastBlock = false;
		int pos = 0;
		if (data.length() > 0) while (true) {
			strings[count++] = decode(data.substring(pos, pos + segmentLength), key);
			pos += segmentLength;
			if (pos < data.length()) {
				segmentLength = data.charAt(pos);
				pos++;
			} else if (lastBlock) {
				break;
			} else {
				data = "";
				segmentLength = '\u001d';
				key = 51;
				pos = 0;
				lastBlock = true;
			}
		}
		STRINGS = strings;

		storeFileName = STRINGS[3];
		settings = new com.quarelia.bean.SerializerOptions();
		settings.legacyMode = true;
		settings.nameValue = STRINGS[1];
	}

	private static String decode(String text, int key) {
		char[] chars = text.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 117;
				break;
			case 1:
				mask = 32;
				break;
			case 2:
				mask = 51;
				break;
			case 3:
				mask = 84;
				break;
			case 4:
				mask = 94;
				break;
			case 5:
				mask = 107;
				break;
			default:
				mask = 23;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	private OAuthConnectionMap store = null;

	@Override
	public void registerBeanTypes() {
		com.quarelia.bean.BeanRegistry4.register(OAuthConnectionKey.class);
		com.quarelia.bean.BeanRegistry4.register(OAuthConnectionMap.class);
	}

	@Override
	public synchronized OAuthConnection getConnection(String providerName, String connectionId) throws IOException {
		return load().getEntry(new OAuthConnectionKey(providerName, connectionId));
	}

	@Override
	public synchronized Map<OAuthConnectionKey, OAuthConnection> getConnectionsByProvider(String providerName) throws IOException {
		HashMap<OAuthConnectionKey, OAuthConnection> result = new HashMap<OAuthConnectionKey, OAuthConnection>();
		load().map.forEach((oAuthConnectionKey, aOAuthConnection) -> {
			if (oAuthConnectionKey.providerName.equals(providerName)) {
				OAuthConnectionKey shortenedKey = new OAuthConnectionKey(oAuthConnectionKey.providerName, oAuthConnectionKey.connectionId);
				shortenedKey.summary = aOAuthConnection.summary;
				result.put(shortenedKey, aOAuthConnection);
			}
		});
		return result;
	}

	@Override
	public synchronized HashMap<String, ArrayList<OAuthConnectionKey>> getConnectionsGroupedByProvider() throws IOException {
		HashMap<String, ArrayList<OAuthConnectionKey>> result = new HashMap<String, ArrayList<OAuthConnectionKey>>();
		load().map.forEach((oAuthConnectionKey, aOAuthConnection) -> {
			if (!result.containsKey(oAuthConnectionKey.providerName)) {
				result.put(oAuthConnectionKey.providerName, new ArrayList<OAuthConnectionKey>());
			}
			OAuthConnectionKey shortenedKey = new OAuthConnectionKey(oAuthConnectionKey.providerName, oAuthConnectionKey.connectionId);
			shortenedKey.summary = aOAuthConnection.summary;
			result.get(oAuthConnectionKey.providerName).add(shortenedKey);
		});
		return result;
	}

	@Override
	public synchronized void saveConnection(String providerName, OAuthConnection connection) throws IOException {
		load().putEntry(new OAuthConnectionKey(providerName, connection.connectionId), connection);
		save();
	}

	@Override
	public synchronized void deleteConnection(String providerName, String connectionId) throws IOException {
		load().removeEntry(new OAuthConnectionKey(providerName, connectionId));
		save();
	}

	private synchronized OAuthConnectionMap load() throws IOException {
		if (store == null) {
			Resource storeFile = openStoreFile();
			try {
				if (storeFile.exists()) {
					store = (OAuthConnectionMap) com.quarelia.bean.BeanXml.readBeanStream(settings, new StreamAdapter(storeFile));
				}
			} catch (IOException e) {
				throw toIOException(e);
			}
			if (store == null) store = new OAuthConnectionMap();
		}
		return store;
	}

	private synchronized void save() throws IOException {
		Resource storeFile = openStoreFile();
		byte[] bytes = com.quarelia.bean.BeanXml.beanToBytes(settings, store, false);
		storeFile.write(new BytesInput(bytes), true);
	}

	private static Resource openStoreFile() throws IOException {
		Resource folder = openStore();
		return ResourceLoader2.getChild(folder, STRINGS[2]);
	}

	private static Resource openStore() throws IOException {
		Resource folder = Files2.getFolder(STRINGS[0]);
		folder.mkdirs();
		return folder;
	}

	private static IOException toIOException(IOException e) {
		return e;
	}

}
