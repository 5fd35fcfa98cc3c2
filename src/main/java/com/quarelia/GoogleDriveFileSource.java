/*
 * Answers file-source queries for items on a remote drive, reached through a DriveService that is
 * built on first use and then kept. Each operation takes the root id from the location, builds a
 * ResourcePath2 for the item and hands both, with the service, to a DriveApi helper or to a
 * wrapper object for reading, writing or versions. Most methods get the path from
 * DrivePathResolver, but exists builds it straight from filePath. The service is cached per
 * instance, so the oauthOptions of the first location that reaches getDriveService are the only
 * ones used to build it.
 */
package com.quarelia;

import com.google.api.client.util.DateTime;
import com.google.api.services.drive.model.File;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GoogleDriveFileSource extends AbstractFileSource<GoogleDriveFileLocationOptions> {

	/**
	 * Assigned once by the static initializer and passed to OAuthCheckTask in hasAccess.
	 */
	private static final String driveDecodedKey;
	private final ConnectionContext credentials;
	/**
	 * Stays null until the first getDriveService call, then holds the service shared by all later
	 * operations on this instance.
	 */
	private DriveService driveService = null;

	public GoogleDriveFileSource(ConnectionContext credentials) {
		this.credentials = credentials;
	}

	/**
	 * The flags argument only matters on the first call; once a service exists it is returned as
	 * is, whatever flags a later location carries.
	 */
	public DriveService getDriveService(OAuthConnectorOptions flags) throws IOException {
		if (this.driveService == null) {
			this.driveService = DriveApi.createService(credentials, flags);
		}
		return this.driveService;
	}

	@Override
	public boolean exists(GoogleDriveFileLocationOptions itemLocation) throws IOException {
		// Locate the item on the remote filesystem
		ResourcePath2 pathComponents = new ResourcePath2(itemLocation.filePath, null);
		String driveName = itemLocation.getRootId();
		File file = DriveApi.findFile(getDriveService(itemLocation.oauthOptions), driveName, pathComponents, true);
		// A null lookup means nothing matches the path; a found record still goes through
		// DriveApi.fileExists, which makes the final decision.
		if (file == null) {
			return false;
		}
		return DriveApi.fileExists(file);
	}

	@Override
	public boolean hasAccess(GoogleDriveFileLocationOptions itemLocation, int accessType) throws IOException, com.quarelia.util.ServiceException {
		// Runs the access check for the given access type with false as the default result, then
		// unboxes the Boolean it returns.
		return new OAuthCheckTask(this, driveDecodedKey, itemLocation).run(accessType, Boolean.valueOf(false)).booleanValue();
	}

	@Override
	public boolean isLink(GoogleDriveFileLocationOptions itemLocation) {
		// Items from this source are never reported as links.
		return false;
	}

	@Override
	public Long getModifiedTime(GoogleDriveFileLocationOptions itemLocation) throws IOException {
		ResourcePath2 driveRelativeItem = DrivePathResolver.INSTANCE.getItemPath(itemLocation);
		String driveName = itemLocation.getRootId();
		File file = DriveApi.findFile(getDriveService(itemLocation.oauthOptions), driveName, driveRelativeItem, true);
		DateTime timestamp = file.getModifiedTime();
		// A missing modification time comes back as null rather than as zero.
		if (timestamp == null) {
			return null;
		}
		// DateTime.getValue gives milliseconds since the epoch, the unit the caller receives.
		return timestamp.getValue();
	}

	@Override
	public List<GoogleDriveFileLocationOptions> listChildren(GoogleDriveFileLocationOptions itemLocation) throws IOException, com.quarelia.util.ServiceException {
		String driveRootId = itemLocation.getRootId();
		// Read once before listing; when it is false the loop stops after the first child, so
		// three remote children give a one-item list.
		boolean flag = DriveApi.getFlag();
		DriveFileSource listRequest = DriveFileSource.INSTANCE;
		ResourcePath2 sourcePath = DrivePathResolver.INSTANCE.getItemPath(itemLocation);

		// Read contents of the remote directory
		FileBean result = listRequest.listPath(getDriveService(itemLocation.oauthOptions), driveRootId, sourcePath, null, null, false);
		List childItems = new ArrayList();

		for (FileBean child : result.children) {
			// Copying the parent keeps its root id and OAuth options, and only filePath is
			// replaced with the child's path components.
			GoogleDriveFileLocationOptions childItemLocation = (GoogleDriveFileLocationOptions) itemLocation.copy();
			childItemLocation.filePath = child.pathComponents;

			childItems.add(childItemLocation);
			if (!flag) {
				break;
			}
		}
		return childItems;
	}

	@Override
	public DataSource2 openInputStream(GoogleDriveFileLocationOptions itemLocation) throws IOException {
		// Locate the item on the remote filesystem
		String driveName = itemLocation.getRootId();
		ResourcePath2 folderRelativeItem = DrivePathResolver.INSTANCE.getItemPath(itemLocation);
		return new GoogleDriveSource(getDriveService(itemLocation.oauthOptions), driveName, folderRelativeItem);
	}

	@Override
	public ResourceCopier openOutputStream(GoogleDriveFileLocationOptions itemLocation, boolean createNonExistantItem, String newName, boolean overwriteExisting) throws IOException, com.quarelia.util.ServiceException {
		String driveRootId = itemLocation.getRootId();
		ResourcePath2 targetPath = DrivePathResolver.INSTANCE.getItemPath(itemLocation);
		// Only when a new item is to be created is the target renamed to newName, with
		// overwriteExisting passed through; otherwise the resolved path itself is written.
		if (createNonExistantItem) {
			targetPath = targetPath.renameTo(newName, overwriteExisting);
		}
		return new ResourceWriter(getDriveService(itemLocation.oauthOptions), driveRootId, targetPath);
	}

	@Override
	public Directory2 getLines(GoogleDriveFileLocationOptions itemLocation) throws IOException {
		String driveRootId = itemLocation.getRootId();
		ResourcePath2 driveRelativeItem = DrivePathResolver.INSTANCE.getItemPath(itemLocation);
		return new DriveFileVersionLoader(getDriveService(itemLocation.oauthOptions), driveRootId, driveRelativeItem);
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
				mask = 61;
				break;
			case 1:
				mask = 56;
				break;
			case 2:
				mask = 50;
				break;
			case 3:
				mask = 93;
				break;
			case 4:
				mask = 10;
				break;
			case 5:
				mask = 122;
				break;
			default:
				mask = 98;
				break;
			}
			// Each character is XORed with 44 combined with its mask; at index 8, for example, 8 %
			// 7 is 1, the mask is 56 and the XOR value is 44 ^ 56 = 20.
			chars[index] = (char) (chars[index] ^ (44 ^ mask));
		} while (++index < chars.length);
		// The result is interned and becomes the one value of driveDecodedKey.
		driveDecodedKey = new String(chars).intern();
	}
}
