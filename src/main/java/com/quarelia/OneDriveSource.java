/*
 * Answers file-source queries for items reached through OneDriveClient, which is built from a
 * location's connection options and cached for as long as the same four credential values keep
 * arriving. Each operation gets the client from the synchronized getClient, resolves the path
 * through OneDrivePathResolver, and then reads fields of the item's JsonNode whose names come from
 * the static strings table. Writing is refused with a ServiceException. The overrides that take
 * FileLocationOptions2 cast to OneDriveFileLocationOptions and delegate. The static initializer
 * fills strings and sets flags, and listChildren reads flags to decide whether to stop after the
 * first child.
 */
package com.quarelia;

import com.fasterxml.jackson.databind.JsonNode;
import com.quarelia.util.HttpStatusException;
import com.quarelia.util.Messages;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class OneDriveSource extends AbstractFileSource<FileLocationOptions2> implements GraphFileSystem {

	/**
	 * Holds eight entries filled by the static initializer: indexes 0 and 3 are message keys, 2 is
	 * passed to the access check, and the others name JSON fields.
	 */
	private static final String[] strings;
	/**
	 * Static and shared by every instance; null makes listChildren return at most one child.
	 */
	private static String[] flags;
	private OneDriveClient cachedClient;
	private List<String> cachedCredentials;

	/**
	 * Synchronized so that checking and replacing the cached client and its key happen together
	 * for callers on this instance; a location without connection options fails with a
	 * ServiceException.
	 */
	private synchronized OneDriveClient getClient(OneDriveFileLocationOptions location) throws com.quarelia.util.ServiceException {
		OneDriveConnectionOptions options = location.connectionOptions;
		if (options == null) {
			throw new com.quarelia.util.ServiceException(Messages.getString(strings[3]));
		}

		// List.equals compares the four values in order and tolerates nulls, so a repeat of the
		// same tenant, client id, secret and user reuses the client, while changing only the
		// secret builds a new one.
		List credentialKey = Arrays.asList(new String[] { options.tenantId, options.clientId, options.clientSecret, options.userPrincipalName });
		// Reuse the client while the credentials stay the same
		if ((this.cachedClient != null) && (credentialKey.equals(this.cachedCredentials))) {
		} else {
			// Only one client is cached, so locations that alternate between two credential sets
			// rebuild the client on every switch.
			this.cachedClient = new OneDriveClient(options);
			this.cachedCredentials = credentialKey;
		}
		return this.cachedClient;
	}

	private ResourcePath2 getPath(OneDriveFileLocationOptions location) {
		OneDrivePathResolver resolver = OneDrivePathResolver.INSTANCE;
		return resolver.getPath(location);
	}

	public boolean exists(OneDriveFileLocationOptions itemLocation) throws IOException, com.quarelia.util.ServiceException {
		try {
			OneDriveClient client = getClient(itemLocation);
			ResourcePath2 path = getPath(itemLocation);
			JsonNode item = client.getItem(path);
			// The item counts as existing only if its strings[7] field is present and not null.
			return item.hasNonNull(strings[7]);
		} catch (HttpStatusException e) {
			// A 404 from the service means the item is missing; any other HTTP status is rethrown
			// to the caller.
			if (e.code == 404) {
				return false;
			}
			throw e;
		}
	}

	public boolean hasAccess(OneDriveFileLocationOptions location, int op) throws IOException, com.quarelia.util.ServiceException {
		// A location without a path is denied before any client is created.
		if (location.path == null) {
			return false;
		}
		OneDriveClient client = getClient(location);
		ResourcePath2 path = getPath(location);
		return new OneDriveAccessCheckTask(this, strings[2], client, path).run(op, Boolean.valueOf(false)).booleanValue();
	}

	public boolean isLink(OneDriveFileLocationOptions location) {
		return false;
	}

	public Long getModifiedTime(OneDriveFileLocationOptions location) throws IOException, com.quarelia.util.ServiceException {
		OneDriveClient client = getClient(location);
		ResourcePath2 path = getPath(location);
		JsonNode item = client.getItem(path);
		return OneDriveClient.getTimestamp(item);
	}

	public List<OneDriveFileLocationOptions> listChildren(OneDriveFileLocationOptions location) throws IOException, com.quarelia.util.ServiceException {
		// Flags are read once, before listing begins, and that single value governs the whole
		// loop.
		String[] currentFlags = getFlags();

		ResourcePath2 filePath = getPath(location);
		List result = new ArrayList();
		OneDriveClient client = getClient(location);
		Iterator localIterator = client.listChildren(filePath).iterator();
		while (localIterator.hasNext()) {
			JsonNode item = (JsonNode) localIterator.next();
			// Items with a non-null strings[4] field are skipped, as are items that have neither a
			// strings[6] nor a strings[1] field.
			if (item.hasNonNull(strings[4])) {
				continue;
			}
			if (!(item.hasNonNull(strings[6])) && !(item.hasNonNull(strings[1]))) {
				continue;
			}
			// The child gets fresh options with only the four credentials and confirmConnection
			// copied over, so every other field keeps the default of a new instance.
			OneDriveFileLocationOptions childLocation = new OneDriveFileLocationOptions();
			childLocation.connectionOptions.tenantId = location.connectionOptions.tenantId;
			childLocation.connectionOptions.clientId = location.connectionOptions.clientId;
			childLocation.connectionOptions.clientSecret = location.connectionOptions.clientSecret;
			childLocation.connectionOptions.userPrincipalName = location.connectionOptions.userPrincipalName;
			childLocation.confirmConnection = location.confirmConnection;
			String subName = OneDriveClient.getTextField(item, strings[5]);
			// The child's name comes from the strings[5] field, and whether strings[6] is present
			// is passed along with it when the component is appended.
			OneDrivePathResolver.INSTANCE.setPath(childLocation, filePath.appendComponent(subName, item.hasNonNull(strings[6])));
			result.add(childLocation);
			// With null flags the loop ends after adding the first accepted child.
			if (currentFlags == null)
				break;
		}
		return result;
	}

	public DataSource2 openInputStream(OneDriveFileLocationOptions location) throws com.quarelia.util.ServiceException {
		OneDriveClient client = getClient(location);
		ResourcePath2 path = getPath(location);
		return new RemoteResource(client, path);
	}

	public ResourceCopier openOutputStream(OneDriveFileLocationOptions itemLocation, boolean createNonExistantItem, String newName, boolean overwriteExisting) throws com.quarelia.util.ServiceException {
		// Writing is never supported by this source; every call throws.
		throw new com.quarelia.util.ServiceException(Messages.getString(strings[0]));
	}

	public Directory2<String> getLines(OneDriveFileLocationOptions itemLocation) throws com.quarelia.util.ServiceException {
		OneDriveClient client = getClient(itemLocation);
		ResourcePath2 path = getPath(itemLocation);
		// The version source gets this source as well as the client, so it can call back into it.
		return new ResourceVersionSource(this, client, path);
	}

	@Override
	public List listChildren(FileLocationOptions2 location) throws IOException, com.quarelia.util.ServiceException {
		return listChildren((OneDriveFileLocationOptions) location);
	}

	@Override
	public Long getModifiedTime(FileLocationOptions2 experiment) throws IOException, com.quarelia.util.ServiceException {
		return getModifiedTime((OneDriveFileLocationOptions) experiment);
	}

	@Override
	public boolean isLink(FileLocationOptions2 location) throws IOException, com.quarelia.util.ServiceException {
		return isLink((OneDriveFileLocationOptions) location);
	}

	@Override
	public boolean hasAccess(FileLocationOptions2 location, int op) throws IOException, com.quarelia.util.ServiceException {
		return hasAccess((OneDriveFileLocationOptions) location, op);
	}

	@Override
	public boolean exists(FileLocationOptions2 location) throws IOException, com.quarelia.util.ServiceException {
		return exists((OneDriveFileLocationOptions) location);
	}

	@Override
	public Directory2 getLines(FileLocationOptions2 location) throws IOException, com.quarelia.util.ServiceException {
		return getLines((OneDriveFileLocationOptions) location);
	}

	@Override
	public ResourceCopier openOutputStream(FileLocationOptions2 location, boolean createNonExistantItem, String newName, boolean overwriteExisting) throws IOException, com.quarelia.util.ServiceException {
		return openOutputStream((OneDriveFileLocationOptions) location, createNonExistantItem, newName, overwriteExisting);
	}

	@Override
	public DataSource2 openInputStream(FileLocationOptions2 location) throws IOException, com.quarelia.util.ServiceException {
		return openInputStream((OneDriveFileLocationOptions) location);
	}

	/**
	 * Replaces the shared flags for every instance, which changes how far listChildren goes.
	 */
	public static void setFlags(String[] flags) {
		OneDriveSource.flags = flags;
	}

	public static String[] getFlags() {
		return flags;
	}

	// Decodes the string constants: each block holds length-prefixed parts
	static  {
		// Holds up to eight parts; a ninth part would run past the end of the array.
		String[] decoded = new String[8];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		setFlags(new String[5]);
		// The first part of the first block is 32 characters long (the space character); each
		// later part length is read from the character that follows the previous part.
		int partLength = ' ';
		int key = 2;
		boolean lastBlock = false;
		// Starting at -1 lets the pos++ at the top of the loop land on 0 the first time, and later
		// step over the length character.
		int pos = -1;
		// Only the first block is checked for being empty before the loop starts.
		if (dataLength > 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 34;
					break;
				case 1:
					mask = 31;
					break;
				case 2:
					mask = 115;
					break;
				case 3:
					mask = 13;
					break;
				case 4:
					mask = 85;
					break;
				case 5:
					mask = 82;
					break;
				default:
					mask = 36;
					break;
				}
				// The first block uses key 2 and the second key 19; at index 0 in the first block
				// the XOR value is 2 ^ 34 = 32.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
			} while (++index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += partLength;
			if (pos < dataLength) {
				partLength = data.charAt(pos);
				continue;
			}
			// When the first block runs out, the second is loaded with part length 6 and key 19,
			// and the loop ends once that one is used up.
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = data.length();
			partLength = 6;
			pos = -1;
			key = 19;
			lastBlock = true;
		}
		// Assigned only after both blocks are processed, so strings is complete once class
		// initialization finishes.
		strings = decoded;
	}
}
