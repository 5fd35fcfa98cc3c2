/*
 * Answers file-source queries for objects in an S3 bucket. exists reads the existence flag of the
 * path that S3PathResolver yields, while getModifiedTime and listChildren each build an S3Client
 * from the location's credentials and region and close it in a finally block. Listing itself goes
 * through S3ListingApi, and reading, writing and version lines are wrapper objects built from the
 * location. hasAccess runs BucketCheckTask with the key set by the static initializer.
 */
package com.quarelia;

import com.quarelia.bean.Bean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import software.amazon.awssdk.services.s3.S3Client;

public class S3FileSource extends AbstractFileSource<S3FileLocationOptions> {

	/**
	 * Assigned once by the static initializer and passed to BucketCheckTask.
	 */
	private static final String s3DecodedKey;

	@Override
	public boolean exists(S3FileLocationOptions itemLocation) {
		ResourcePath2 item = S3PathResolver.INSTANCE.getPath(itemLocation);
		// A null existence flag counts the same as false.
		if ((item.exists == null) || (!(item.exists.booleanValue()))) {
			return false;
		}
		return true;
	}

	@Override
	public boolean hasAccess(S3FileLocationOptions itemLocation, int accessType) throws IOException, com.quarelia.util.ServiceException {
		// A location missing its bucket or its path is denied without running the check task.
		if (itemLocation.bucket == null) {
			return false;
		}
		if (itemLocation.path == null) {
			return false;
		}
		return new BucketCheckTask(this, s3DecodedKey, itemLocation).run(accessType, Boolean.valueOf(false)).booleanValue();
	}

	@Override
	public boolean isLink(S3FileLocationOptions itemLocation) {
		return false;
	}

	@Override
	public Long getModifiedTime(S3FileLocationOptions itemLocation) throws com.quarelia.util.ServiceException {
		// Starting at null means closeClient in the finally block receives null when client
		// creation throws.
		S3Client s3client = null;
		try {
			s3client = S3Utils.createS3Client(itemLocation.connectionOptions.getCredentialsProvider(), itemLocation.connectionOptions.getRegion());
			// Locate the item on the remote filesystem
			ResourcePath2 item = new ResourcePath2(itemLocation.path);
			// The metadata's last-modified Instant is turned into milliseconds since the epoch.
			return S3Utils.getObjectMetadata(s3client, itemLocation.bucket, item).lastModified().toEpochMilli();
		} finally {
			S3Utils.closeClient(s3client);
		}
	}

	@Override
	public List<S3FileLocationOptions> listChildren(S3FileLocationOptions folderLocationOptions) throws com.quarelia.util.ServiceException, IOException {
		S3Client s3client = null;
		// Read before listing; when it is non-null the loop keeps only the first child and calls
		// Bean.setFlags with a new two-element array before stopping.
		int[] flags = ArrayHelper.getFlags();
		try {
			s3client = S3Utils.createS3Client(folderLocationOptions.connectionOptions.getCredentialsProvider(), folderLocationOptions.connectionOptions.getRegion());

			// Read contents of the remote directory
			ResourcePath2 folderRelativeItem = new ResourcePath2(folderLocationOptions.path);
			FileBean result = S3ListingApi.INSTANCE.listPath(null, null, folderLocationOptions, folderRelativeItem, null, null, false, false);

			List childItems = new ArrayList();
			for (FileBean listChild : result.children) {
				ResourcePath2 item = new ResourcePath2(listChild);
				// Each child starts as a copy of the folder's options, so it keeps the connection
				// and bucket, and only its path is replaced.
				S3FileLocationOptions outputOptions = (S3FileLocationOptions) folderLocationOptions.copy();
				S3PathResolver.INSTANCE.setPath(outputOptions, item);
				childItems.add(outputOptions);
				if (flags != null) {
					Bean.setFlags(new String[2]);
					break;
				}
			}
			return childItems;
		} finally {
			S3Utils.closeClient(s3client);
		}
	}

	@Override
	public DataSource2 openInputStream(S3FileLocationOptions itemLocation) throws IOException, com.quarelia.util.ServiceException {
		return new S3ObjectSource(itemLocation);
	}

	@Override
	public ResourceCopier openOutputStream(S3FileLocationOptions itemLocation, boolean createNonExistantItem, String newName, boolean overwriteExisting) throws IOException, com.quarelia.util.ServiceException {
		ResourcePath2 userText = S3PathResolver.INSTANCE.getPath(itemLocation);
		ResourcePath2 targetPath = userText;
		// The target is renamed to newName only when a new item is to be created; otherwise the
		// resolved path is written.
		if (createNonExistantItem) {
			targetPath = targetPath.renameTo(newName, overwriteExisting);
		}
		return new S3ObjectStore(itemLocation, targetPath);
	}

	@Override
	public Directory2 getLines(S3FileLocationOptions itemLocation) {
		return new S3EtagSource(itemLocation);
	}

	// Decodes the string constant
	static  {
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length != 0) do {
			int mask;
			// The mask repeats every seven characters, chosen by the character's index.
			switch (index % 7) {
			case 0:
				mask = 119;
				break;
			case 1:
				mask = 64;
				break;
			case 2:
				mask = 84;
				break;
			case 3:
				mask = 42;
				break;
			case 4:
				mask = 127;
				break;
			case 5:
				mask = 126;
				break;
			default:
				mask = 65;
				break;
			}
			// Each character is XORed with 31 combined with its mask; at index 3 the mask is 42,
			// so the XOR value is 31 ^ 42 = 53.
			chars[index] = (char) (chars[index] ^ (31 ^ mask));
		} while (++index < chars.length);
		s3DecodedKey = new String(chars).intern();
	}
}
