/*
 * Opens a bucket file through StorageUtil, using a client built from the options' connection
 * settings and the options' bucket name. Both fetch overrides go through openBucket, one with a
 * new default path and one with the caller's path, while listing children yields nothing. The name
 * and source id come from a text table that the static initializer fills before it creates the
 * single instance behind the private constructor.
 */
package com.quarelia;

import com.quarelia.util.ServiceException;
import com.quarelia.util.res.Resource;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

@ProviderSpec(value=ResultMatcher.class,visible=false)
public class GoogleCloudStorageProvider implements SourceType<GoogleCloudStorageFileLocationOptions> {

	static final String providerId;
	public static final GoogleCloudStorageProvider INSTANCE;
	private static final String[] TEXTS;

	/* Decodes the text table */
	static {
		// The packed text holds chunks: the first is chunkLength chars long, and each later one is
		// preceded by a char giving its length. Each decoded chunk fills the next slot, with count
		// as the next free index.
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = ' ';
		int offset = -1;
		if (packed.length() == 0) {
			TEXTS = decoded;
			// TEXTS is assigned before providerId reads it and before INSTANCE is built, since the
			// instance's methods index into it.
			providerId = GoogleCloudStorageProvider.TEXTS[1];
			INSTANCE = new GoogleCloudStorageProvider();
		} else decode: while (true) {
			offset++;
			char[] chunk = packed.substring(offset, offset + chunkLength).toCharArray();
			int chunkSize = chunk.length;
			int pos = 0;
			int limit = chunkSize;
			char[] buffer = chunk;
			int key = 82;
			int state;
			if (chunkSize <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			// State 1 tests whether pos has reached the chunk length, and state 0 XORs the char at
			// pos with the key and a salt picked by pos modulo 7.
			while (true) {
				if (state == 0) {
					int keyCopy = key;
					char[] source = buffer;
					int index = pos;
					while (true) {
						char[] target = source;
						int targetIndex = index;
						int mask = keyCopy;
						char ch = source[index];
						int salt;
						switch (pos % 7) {
							case 0:
								salt = 113;
								break;
							case 1:
								salt = 101;
								break;
							case 2:
								salt = 125;
								break;
							case 3:
								salt = 67;
								break;
							case 4:
								salt = 77;
								break;
							case 5:
								salt = 1;
								break;
							default:
								salt = 11;
								break;
						}
						target[targetIndex] = (char) (ch ^ (mask ^ salt));
						pos++;
						// The key is nonzero, so each pass decodes exactly one char.
						if (key != 0) {
							break;
						}
						keyCopy = key;
						source = buffer;
						index = key;
					}
					state = 1;
					continue;
				}
				int remaining = limit;
				limit = remaining;
				if (remaining <= pos) {
					String value = new String(buffer).intern();
					decoded[count++] = value;
					// If text remains past this chunk, the char there gives the next chunk's
					// length, and the outer loop's increment then skips over it.
					if ((offset += chunkLength) < packedLength) {
						chunkLength = packed.charAt(offset);
						break;
					}
					TEXTS = decoded;
					providerId = GoogleCloudStorageProvider.TEXTS[1];
					INSTANCE = new GoogleCloudStorageProvider();
					break decode;
				}
				state = 0;
			}
		}
	}

	private GoogleCloudStorageProvider() {}

	@Override
	public String getName() {
		return TEXTS[0];
	}

	@Override
	public List<FileBean> listChildren(ResultMatcher constraint, GoogleCloudStorageFileLocationOptions folderOpts, Resource stopper) throws IOException, ServiceException {
		return Collections.emptyList();
	}

	@Override
	public FileBean fetchItems(ItemInfo item, ResultMatcher constraint, GoogleCloudStorageFileLocationOptions opts, Resource stopper, List<String> bucketNameRef, List<String> servingUrlRed, boolean ensure, boolean serving) throws IOException, ServiceException {
		// The item, matcher, stopper and serving flag are not passed on, and a new ResourcePath2
		// serves as the path.
		return openBucket(opts, new ResourcePath2(), bucketNameRef, servingUrlRed, ensure);
	}

	@Override
	public FileBean fetchItemsWith(ItemInfo item, ResultMatcher constraint, GoogleCloudStorageFileLocationOptions opts, ResourcePath2 path, List<String> bucketNameRef, List<String> servingUrlRed, boolean ensure, boolean serving) throws IOException, ServiceException {
		return openBucket(opts, path, bucketNameRef, servingUrlRed, ensure);
	}

	private FileBean openBucket(GoogleCloudStorageFileLocationOptions opts, ResourcePath2 path, List<String> bucketNameRef, List<String> servingUrlRed, boolean ensure) throws IOException, ServiceException {
		// A new client is created on every call, and the two lists and the ensure flag go straight
		// to getBucketFile.
		return StorageUtil.getBucketFile(StorageUtil.createClient(opts.connectionOptions), opts.bucket, path, bucketNameRef, servingUrlRed, ensure);
	}

	@Override
	public String getSourceId(ResultMatcher constraint, GoogleCloudStorageFileLocationOptions opts, ItemInfo item, ResourcePath2 path) {
		return TEXTS[2];
	}

}
