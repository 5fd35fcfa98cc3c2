/*
 * Handles a request to create a folder inside the request's remote directory and answers with a
 * listing of that directory in which the new folder is selected. open rejects requests not marked
 * as a folder or carrying no name, then runs checkName on the raw name and checkNewFolder, which
 * trims the name, checks it, keeps the target at or under the base directory and creates it. Each
 * check returns an error response or null, and the first non-null result becomes the answer. All
 * message texts come from the table that the static initializer fills when the class loads.
 */
package com.quarelia.entity;

import com.quarelia.ProjectFiles;
import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceFileUtils;
import com.quarelia.util.res.ResourceLoader2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

@ResourceDescription("create folder")
@RequiresPermission(Permission2.FILE_MANAGEMENT)
public class CreateFolderAction extends RemoteResource<ListDirectoryAppRequest> {
	/**
	 * Entries are read by index in open, checkNewFolder, checkName and isValidFolderName, so their
	 * positions must stay in step with the initializer.
	 */
	private static final String[] strings;

	// decodes the string table
	static {
		String[] decoded = new String[12];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char segmentLength = '\u0014';
		int position = -1;
		int key = 120;
		boolean secondPart = false;
		// Each segment is preceded by its length character, so position is advanced past that
		// character before the substring is taken.
		if (packed.length() != 0) while (true) {
			position++;
			char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 67;
						break;
					case 1:
						mask = 63;
						break;
					case 2:
						mask = 103;
						break;
					case 3:
						mask = 58;
						break;
					case 4:
						mask = 107;
						break;
					case 5:
						mask = 108;
						break;
					default:
						mask = 102;
						break;
				}
				// Each character is XORed with key ^ mask, where mask cycles through seven values
				// by the character's index within its segment, so index 7 reuses the mask of index
				// 0.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// The character just past a segment holds the next segment's length, and the loop
			// continues while it lies inside the packed text.
			if ((position += segmentLength) < packedLength) {
				segmentLength = packed.charAt(position);
				continue;
			}
			// The secondPart flag limits the loop to exactly two packed texts, the second decoded
			// with key 34 and a first segment length of '('.
			if (secondPart) {
				break;
			}
			secondPart = true;
			packed = "";
			packedLength = "".length();
			segmentLength = '(';
			position = -1;
			key = 34;
		}
		strings = decoded;
	}

	public CreateFolderAction(HttpRequest2 peerName, ProjectSettings projectSettings) throws HttpException {
		super(peerName, PathMatchMode.LAST_FOLDER_THAT_EXISTS, projectSettings);
	}

	@Override public boolean isCacheable() { return true; }

	@Override public HttpResponse2 open() throws IOException, FileNotFoundException, HttpException {
		// Requests that do not ask for a folder are refused before the name is read.
		if (!restObject.newIsFolder) return peerName.badRequest();

		String childName = restObject.resourceName;

		HttpResponse2 response;

		if (childName == null) {
			response = HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, strings[10], false);
		}
		else if ((response = checkName(childName)) != null) {
			// name rejected
		}
		else if ((response = checkNewFolder(getRemoteDir(), childName)) != null) {
			// folder rejected
		}
		else {
			// The listing title and the listed child use the name as sent, while checkNewFolder
			// created the folder under the trimmed name.
			DirectoryListingResponse listingResponse = (openStream(strings[2] + restObject.resourceName + strings[11], getRemoteDir(), resolveChild(getRemoteDir(), childName)));

			listingResponse.displayNameToMarkAsSelected = childName;
			response = listingResponse.toResponse(peerName);
		}

		return response;
	}

	/**
	 * Creates the folder; returns an error response, or null once the folder is created.
	 */
	private static HttpResponse2 checkNewFolder(Resource baseDir, String childName) throws IOException {
		final HttpResponse2 response;

		// Only this method trims, so a name with surrounding spaces passes checkName untrimmed but
		// the folder is made without the spaces.
		childName = childName.trim();

		if (childName.startsWith("")) {
			response = HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, strings[3], false);
		}
		else if (!ResourceFileUtils.isSafeName(childName)) {
			response = HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, strings[1], false);
		}
		else {
			Resource newFolder = resolveChild(baseDir, childName);

			// prevent the user escaping from the base folder
			{
				// Canonical files resolve ".." and links, so the comparison uses real locations;
				// for a base of /a and the name "../b" the target becomes /b, which is neither /a
				// nor under it and yields 400.
				File newFolderFile = newFolder.toFile().getCanonicalFile();
				File baseFolderFile = baseDir.toFile().getCanonicalFile();

				if (newFolderFile.equals(baseFolderFile)  // it is the base folder
					|| ResourceLoader2.forFile(newFolderFile).isUnder(ResourceLoader2.forFile(baseFolderFile))) {  // it's under the base folder
					// OK
				}
				else {
					return HttpResponse2.withStatus(HttpStatus2.CODE_400_BAD_REQUEST, Messages.getMessage(strings[0]));
				}
			}

			// A folder that already exists yields 400 instead of being reused.
			if (!newFolder.exists()) {
				// mkdirs also creates any missing parent folders.
				newFolder.mkdirs();

				response = null;
			}
			else {
				// already exists
				response = HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, strings[4], false);
			}
		}

		return response;
	}

	private HttpResponse2 checkName(String childName) {
		if (!isValidFolderName(childName)) {
			return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, strings[9], false);
		}
		else {
			// OK
			return null;
		}
	}

	/**
	 * Excluded project names are refused first; four further names from the table are refused
	 * ignoring case, one of them compared after dropping its first character.
	 */
	public static boolean isValidFolderName(String childName) {
		if (ProjectFiles.isExcludedName(childName)) return false;

		if (childName.equalsIgnoreCase((strings[7]).substring(1))) return false;

		if (childName.equalsIgnoreCase(strings[5])) return false;

		if (childName.equalsIgnoreCase(strings[6])) return false;

		if (childName.equalsIgnoreCase(strings[8])
		) return false;

		return true;
	}

	/**
	 * All child paths are resolved here so the check, the creation and the listing use the same
	 * lookup.
	 */
	private static Resource resolveChild(Resource baseDir, String childName) {
		return baseDir.getChild(childName);
	}
}
