/*
 * Serves a zip attachment built from the search paths of the requested remote directory to users
 * holding the branding permission. open answers 403 when the base license is missing, and a bad
 * request when the directory lies outside the base directory or is not a directory. Otherwise it
 * lists the search paths through ProjectLocator, renders them with the branding serializer and
 * returns the bytes under an attachment name from the string table. The table and brandingText are
 * filled by the static initializer when the class loads.
 */
package com.quarelia.entity;

import com.quarelia.FeatureGuard;
import com.quarelia.pub.BeanSerializer;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.res.Resource;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

@RequiresPermission(Permission2.ADMIN_BRANDING)
@ResourceDescription("Download folder branding")
public class FolderBrandingDownloadAction extends RemoteResource {
	public FolderBrandingDownloadAction(HttpRequest2 peerName, ProjectSettings projectSettings) throws HttpException {
		super(peerName, PathMatchMode.LAST_FOLDER_THAT_EXISTS, projectSettings);
	}

	public static boolean isBrandingAvailable(HttpRequest2 request) {
		// Availability is decided by isAvailable using the second table entry.
		return isAvailable(request, strings[1]);
	}

	@Override public HttpResponse2 open() throws IOException, FileNotFoundException, HttpException {
		final HttpResponse2 response;
		{
			final Resource remoteDir = getRemoteDir();

			// The license check comes first, so an unlicensed request gets 403 even when its path
			// would also be rejected.
			if (!FeatureGuard.hasBaseLicense()) {
				response = HttpResponse2.withStatus(HttpStatus2.CODE_403_FORBIDDEN, FolderBrandingAction.describeEnvironment());
			}
			else if (!remoteDir.isUnder(getBaseDir())) {
				response = peerName.badRequest();
			}
			else if (!remoteDir.isDirectory()) {
				response = peerName.badRequest();
			}
			else {
				List results = ProjectLocator.listSearchPaths(remoteDir);
				byte[] zip;
				try {
					zip = BeanSerializer.BRANDING_SERVER.render(null, results);
				} catch (Exception ex) {
					throw ErrorLogger.log(ex);
				}

				response = HttpResponse2.ofTypeZ(zip).withAttachmentName(strings[0]);
			}
		}

		return response;
	}

	private static final String brandingText;
	private static final String[] strings;

	// decodes the string table
	static {
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char segmentLength = '\u0012';
		int position = -1;
		// Unlike the other tables, this one has a single packed text with a fixed key of 105, and
		// the loop ends after its last segment.
		if (packed.length() != 0) while (true) {
			position++;
			char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 34;
						break;
					case 1:
						mask = 117;
						break;
					case 2:
						mask = 101;
						break;
					case 3:
						mask = 124;
						break;
					case 4:
						mask = 119;
						break;
					case 5:
						mask = 38;
						break;
					default:
						mask = 26;
						break;
				}
				chars[index] = (char) (chars[index] ^ (105 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += segmentLength) < packedLength) {
				segmentLength = packed.charAt(position);
				continue;
			}
			break;
		}
		strings = decoded;
		// Must follow the assignment to strings, since it reads the third decoded entry.
		brandingText = strings[2];
	}

	@Override
	public boolean isCacheable() {
		return false;
	}
}
