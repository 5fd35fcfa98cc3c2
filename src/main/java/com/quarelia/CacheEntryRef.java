package com.quarelia;

import com.quarelia.util.TrackedWeakReference;

/** Weak reference to a {@link CacheStoreEntry}. When refreshed while its
    {@link DataStream} is still current in the {@link PageStore}, it resets
    the stream and removes the entry from the store.
 */
class CacheEntryRef extends TrackedWeakReference<CacheStoreEntry> {

	final String key;
	final DataStream entry;
	final PageStore cache;

	CacheEntryRef(PageStore cache, CacheStoreEntry putter, String key, DataStream entry) {
		super(putter);
		this.cache = cache;
		this.key = key;
		this.entry = entry;
	}

	@Override
	public void refresh() {
		if (!cache.pages.isCurrent(key, entry)) return;
		synchronized (cache.pages) {
			if (!cache.pages.isCurrent(key, entry)) return;
			PageStore.peerName.warn(messages[1] + cache.describe() + messages[3] + key + messages[0]);
			PageStore.peerName.warn(messages[2] + entry.getName());
			entry.reset();
			cache.entries.remove(key);
		}
	}

	private static final String[] messages;

	static {
		// Decode the string constants.
		String[] decoded = new String[4];
		int count = 0;
		String source = "";
		int sourceLength = "".length();
		char chunkLength = 'E';
		int offset = -1;
		if (source.length() == 0) messages = decoded; else decode: while (true) {
			int seed = 42;
			offset++;
			String chunk = source.substring(offset, offset + chunkLength);
			int stage = -1;
			while (true) {
				int currentStage = stage;
				int stageCopy = stage;
				char[] chunkChars = chunk.toCharArray();
				int charCount = chunkChars.length;
				int pos = 0;
				int end = charCount;
				char[] buffer = chunkChars;
				int key = seed;
				int phase;
				if (charCount <= 1) {
					phase = 0;
				} else {
					phase = 1;
				}
				while (true) {
					if (phase != 0) {
						int endCopy = end;
						char[] bufferCopy = buffer;
						int keyCopy = key;
						end = endCopy;
						if (endCopy <= pos) {
							String value = new String(buffer).intern();
							int endAgain = end;
							switch (currentStage) {
								case 0:
									decoded[count++] = value;
									if ((offset += chunkLength) < sourceLength) {
										chunkLength = source.charAt(offset);
										break;
									}
									messages = decoded;
									break decode;
								default:
									decoded[count++] = value;
									if ((offset += chunkLength) < sourceLength) {
										chunkLength = source.charAt(offset);
										continue decode;
									}
									source = "";
									sourceLength = "".length();
									chunkLength = '\u000f';
									offset = -1;
									break;
							}
							seed = 15;
							offset++;
							chunk = source.substring(offset, offset + chunkLength);
							stage = 0;
							break;
						}
						phase = 0;
						continue;
					}
					int mixKey = key;
					char[] target = buffer;
					int at = pos;
					while (true) {
						char[] out = target;
						int outAt = at;
						int mix = mixKey;
						char ch = target[at];
						int mask;
						switch (pos % 7) {
							case 0:
								mask = 78;
								break;
							case 1:
								mask = 13;
								break;
							case 2:
								mask = 18;
								break;
							case 3:
								mask = 125;
								break;
							case 4:
								mask = 127;
								break;
							case 5:
								mask = 16;
								break;
							default:
								mask = 53;
								break;
						}
						out[outAt] = (char) (ch ^ (mix ^ mask));
						pos++;
						if (key != 0) {
							phase = 1;
							break;
						}
						mixKey = key;
						target = buffer;
						at = key;
					}
				}
			}
		}
	}
}
