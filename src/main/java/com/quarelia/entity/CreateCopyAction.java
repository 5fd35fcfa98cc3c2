/*
 * Copies an existing file to a new sibling in the same folder and answers with a listing of that
 * folder. open() first checks the requested name: it adds the source's extension if missing, then
 * rejects the name if it equals the source's name, fails the safe-name check, normalizes outside
 * the parent folder, or already exists. For a source with the legacy product extension, it moves
 * aside any companion already at the target and copies the source's companion as well. The message
 * texts are indexed entries of a static table built at class load.
 */
package com.quarelia.entity;

import com.quarelia.Project;
import com.quarelia.ItemRegistry3;
import com.quarelia.ProductRegistry;
import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.util.RequestException;
import com.quarelia.util.TextUtils;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceFileUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

@ResourceDescription("create copy")
@RequiresPermission(Permission2.FILE_MANAGEMENT)
public class CreateCopyAction extends RemoteResource<ListDirectoryAppRequest> {

	public CreateCopyAction(HttpRequest2 request, ProjectSettings settings) throws RequestException, HttpException {
		super(request, PathMatchMode.FILE_THAT_EXISTS, settings);
	}

	@Override
	public boolean isCacheable() {
		return true;
	}

	@Override
	public HttpResponse2 open() throws IOException, FileNotFoundException, RequestException, HttpException {
		Resource resource = getRemoteDir();
		Resource sourceRoot = resource.getParent().normalize();
		// The new name is trimmed before every check, so surrounding spaces never reach the file
		// name.
		String newName = restObject.resourceName.trim();
		if (resource.getExtension() != null) {
			String fileExtension = resource.getExtension();
			// Example: if the source's extension is ".txt", "copy" becomes "copy.txt" and
			// "copy.txt" stays as it is. The check is case-sensitive, so "copy.TXT" becomes
			// "copy.TXT.txt".
			if (!newName.endsWith("" + fileExtension)) {
				newName += "" + fileExtension;
			}
		}

		// This runs after the extension is added, so a request for "report" on "report.txt" is
		// also caught here.
		if (ValueUtils.equalObjects(getRemoteDir().getName(), newName)) {
			// if you are in the 'My New Folder' and want to create a copy called 'My New Folder' then this makes no sense
			return DirectoryListingResponse.failure(strings[7], null).toResponse(peerName);
		}
		if (!ResourceFileUtils.isSafeName(newName)) {
			return DirectoryListingResponse.failure(strings[1], null).toResponse(peerName);
		}
		Resource newResource = resource.getSibling(newName).normalize();
		// Normalizing first means a name that resolves outside the source's folder gets a 400
		// status instead of a listing failure.
		if (!newResource.getParent().equals(sourceRoot)) {
			return HttpResponse2.withStatus(HttpStatus2.CODE_400_BAD_REQUEST, Messages.format(strings[2], new Object[]{newName}));
		}
		// An existing target is never overwritten.
		if (newResource.exists()) {
			return DirectoryListingResponse.failure(strings[5], null).toResponse(peerName);
		}
		// do create copy

		String msg = strings[6];
		boolean sourceIsProject = resource.matchesExtension(new String[]{ProductRegistry.legacy.extension});
		Resource existingCompanion = newResource.getSibling(newResource.getName() + strings[3]);
		if (sourceIsProject && existingCompanion.exists()) {
			// move an existing companion aside under a timestamped name
			String tag = Long.toString(System.currentTimeMillis(), 36);
			String name = existingCompanion.getSuffix();
			tag += "" + name;
			Resource backupCompanion = existingCompanion.getSibling(strings[9] + tag);
			existingCompanion.moveTo(backupCompanion);
			// If the companion is still there after the move, the copy is abandoned before
			// anything is written.
			if (existingCompanion.exists()) {
				return DirectoryListingResponse.failure(strings[4], null).toResponse(peerName);
			}
		}

		// A project registered for the source is flushed before its file is copied.
		Project project = ItemRegistry3.instance.findItem(new DiskQuotaDependency(resource));
		if (project != null)
			project.flush();

		resource.copyTo(newResource, null, false);
		newResource.refresh();

		// copy the companion resource along with a project
		if (sourceIsProject) {
			String parentName = resource.getName();
			Resource sourceCompanion = resource.getSibling(parentName + strings[3]);
			Resource newCompanion = newResource.getSibling(newResource.getName() + strings[3]);
			// A project without a companion is copied alone.
			if (sourceCompanion.exists()) {
				sourceCompanion.copyTreeTo(newCompanion, null, false, FileRemover.DEFAULT);
			}
		}
		
		DirectoryListingResponse openStream = openStream(strings[0] + newName + strings[8], newResource.getParent(), null);
		// Marks the new item as selected in the listing returned for its parent folder.
		openStream.displayNameToMarkAsSelected = ModelHelper.displayName(newResource, false);
		return openStream.toResponse(peerName);
	}

	private static final String[] strings;
	static {
		String[] array = new String[10];
		int stringArrayIndex = 0;
		String string = "";
		int length = string.length();
		char delim = '\n';
		int keywordIndex = -1;
		int xorKey = 114;
		boolean secondBlock = false;

		// two encoded blocks, each a run of length-prefixed segments
		if (string.length() != 0) while (true) {
			keywordIndex++;
			array[stringArrayIndex++] = decode(string.substring(keywordIndex, keywordIndex + delim), xorKey);
			if ((keywordIndex += delim) < length) {
				delim = string.charAt(keywordIndex);
			} else if (!secondBlock) {
				secondBlock = true;
				string = "";
				length = string.length();
				delim = '\u001f';
				keywordIndex = -1;
				xorKey = 25;
			} else {
				break;
			}
		}
		strings = array;
	}

	/**
	 * Each char is XORed with xorKey combined with one of seven masks chosen by index modulo 7, so
	 * indexes 0 and 7 share a mask. The result is interned.
	 */
	private static String decode(String token, int xorKey) {
		char[] chars = token.toCharArray();
		int i = 0;
		do {
			switch (i % 7) {
			case 0:
				chars[i] ^= xorKey ^ 0x1F;
				break;
			case 1:
				chars[i] ^= xorKey ^ 0x1F;
				break;
			case 2:
				chars[i] ^= xorKey ^ 0x6;
				break;
			case 3:
				chars[i] ^= xorKey ^ 0x14;
				break;
			case 4:
				chars[i] ^= xorKey ^ 0x2;
				break;
			case 5:
				chars[i] ^= xorKey ^ 0x10;
				break;
			default:
				chars[i] ^= xorKey ^ 0x55;
				break;
			}
			i++;
		} while (i < chars.length);
		return String.valueOf(chars).intern();
	}
}
