/*
 * Holds a single read-only store of per-user bookmark beans. On load, each user's bookmark blocks
 * are moved into that user's config through SecurityContext2, and the key-value store is then
 * flushed. applyBean replaces each user's blocks with the result of filterDefinitions. Saving
 * always throws. Serialization uses the per-user server bookmarks serializer with serial id 13.
 */
package com.quarelia;

import com.quarelia.ent.omniserver.security.SecurityContext2;
import com.quarelia.pub.BeanSerializer;
import com.quarelia.util.res.Resource;

import java.io.IOException;

@Requires(SecurityContext2.class)
class UserBookmarksStorage extends ResourceBeanStore<PerUserBookmarks> {

	private static final String[] strings153;

	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int chunkLength = '\u0012';
		int pos = -1;
		if (packedLength != 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 37;
					break;
				case 1:
					mask = 39;
					break;
				case 2:
					mask = 90;
					break;
				case 3:
					mask = 74;
					break;
				case 4:
					mask = 105;
					break;
				case 5:
					mask = 106;
					break;
				default:
					mask = 62;
					break;
				}
				chars[index] = (char) (chars[index] ^ (79 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= packedLength)
				break;
			chunkLength = packed.charAt(pos);
		}
		strings153 = decoded;
		// The singleton is built at the end of static initialisation, after strings153 is
		// assigned, so its methods can index that array.
		INSTANCE = new UserBookmarksStorage();
	}

	/** Singleton */
	static final UserBookmarksStorage INSTANCE;

	private UserBookmarksStorage() {
	}

	@Override public void load(String category, Resource rFile) throws IOException {
		super.load(category, rFile);
		// move each user's bookmarks into their user config
		holder.modifyWith(perUser->{
		    // The blocks are added to the user config first and cleared afterwards. Clearing them
		    // first would leave nothing to copy.
		    perUser.usersBookmarks.forEach(bookmarks->{
	    		SecurityContext2.INSTANCE.updateUserConfig(bookmarks.userIdentity, userConfig->{
	    			userConfig.bookmarks.blocks.addAll(bookmarks.bookmarks.blocks);
	    		});
	    		// The blocks are emptied so that each block is then held only in the user's
	    		// config.
	    		bookmarks.bookmarks.blocks.clear();
		    });
		});
		// This is called once, after every user's bookmarks have been moved.
		KeyValueStore.flush();
	}

	@Override public PerUserBookmarks newBean() {
		return new PerUserBookmarks();
	}

	@Override public String getBlockName() {
		return strings153[1];
	}
	
	@Override protected void applyBean(PerUserBookmarks bean) {
		bean.usersBookmarks.stream().forEach(b->{
			// This replaces the list reference rather than editing the list in place.
			b.bookmarks.blocks = filterDefinitions(b.bookmarks.blocks);
		});
	}

	@Override protected BeanSerializer getSerializer() {
		return BeanSerializer.SERVER_BOOKMARKS_PER_USER;
	}

	@Override protected byte getSerialId() {
		return 13;
	}

	/** Disable (readonly) */
	@Override protected void saveBean(PerUserBookmarks bean) throws BeanStoreException {
		// Every call throws, so the store can never be written.
		throw new UnsupportedOperationException(strings153[0]);
	}
}
