package com.quarelia.entity;

import com.quarelia.AutoUpdater;
import com.quarelia.FeatureGuard;
import com.quarelia.util.FeedbackException;
import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.util.RequestException;
import com.quarelia.util.StartupInfo;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceExtractor;

import java.io.FileNotFoundException;
import java.io.IOException;

@ResourceDescription("Folder branding action")
@RequiresPermission(Permission2.ADMIN_BRANDING)
public class FolderBrandingAction extends RemoteResource<FolderBrandingRequest> {

	public FolderBrandingAction(HttpRequest2 request, ProjectSettings settings) throws RequestException, HttpException {
		super(request, PathMatchMode.LAST_FOLDER_THAT_EXISTS, settings);
	}

	@Override
	public boolean isCacheable() {
		return false;
	}

	@Override
	public HttpResponse2 open() throws IOException, FileNotFoundException, RequestException {
		// is this enabled?
		if (!FeatureGuard.hasBaseLicense()) {
			return HttpResponse2.withStatus(HttpStatus2.CODE_403_FORBIDDEN, describeEnvironment());
		}

		// actually do branding
		ServerContext context = createContext(project, peerName, project.getRootResource(), getRemoteDir(), securityContext);
		try {
			String feedback = applyBranding(restObject, context);

			// check for updates
			AutoUpdater.instance.checkForUpdates();

			// success - always show the same page
			DirectoryListingResponse returnable = DirectoryListingResponse.success(
					TemplateFolderPermissionChecker.listDirectory(context, true), feedback, null);
			returnable.showResponseInDialog = true;
			return returnable.toResponse(peerName);

		} catch (FeedbackException feedbackException) {
			// error - always show same page
			return DirectoryListingResponse.failure(feedbackException.getMessage(), null).toResponse(peerName);
		}
	}

	private String applyBranding(FolderBrandingRequest environment, ServerContext context) throws IOException, FeedbackException, RequestException {
		// where does branding go?
		Resource folder = resolveFolder(environment.forDefaultFolderBranding);

		boolean jenkins = BuildEnvironment.isJenkins();

		// where is branding stored?
		Resource dir = ProjectLocator.getConfigDir(folder);

		switch (environment.actionType) {
		case UPLOAD_NEW:
			if (environment.brandingResourceType != BrandingResourceType.APP_STYLE)
				throw new IllegalStateException(strings[2] + environment.brandingResourceType);
			ResourceExtractor.extract(ProjectLocator.getTargetDir(folder), strings[9], ProjectLocator.createLoadOptions(),
					environment.newAppStyle, context.logger, false);
			return null;

		case REVERT:
			// restore default!
			if (dir != null && dir.exists()) {
				if (environment.brandingResourceType == null)
					throw new IllegalStateException();
				if (environment.brandingResourceType == BrandingResourceType.BRANDING_PACK)
					throw new IllegalStateException(strings[0]);

				String fileName;
				if (environment.brandingResourceType == BrandingResourceType.FILE_ICONS) {
					if (environment.fileIconType == null)
						throw new IllegalStateException();
					fileName = environment.fileIconType.getFileName();
					if (!jenkins)
						fileName = environment.brandingResourceType.fileName;
				} else {
					fileName = environment.brandingResourceType.fileName;
				}

				Resource dataFile = dir.getChild(fileName);
				if (dataFile != null && dataFile.exists()) {
					dataFile.delete();
					String itemName = environment.brandingResourceType.displayName;
					return strings[5] + itemName + strings[7];
				}
				return strings[1];
			}
			break;

		case REMOVE_ALL:
			break;

		default:
			throw new UnsupportedOperationException(strings[4] + environment.actionType);
		}

		if (dir != null && dir.exists())
			dir.delete(true);

		return strings[3];
	}

	private Resource resolveFolder(boolean useRoot) throws IOException, RequestException {
		Resource folder;
		if (useRoot) {
			ResourceRoot rootBean = ResourceResolver3.getDefaultRoot();
			folder = rootBean.getFolder();
		} else {
			folder = getRemoteDir();
		}
		return folder;
	}

	public static String describeEnvironment() {
		String message = Messages.get(strings[6]);
		String startupType = StartupInfo.getStartupType();
		return strings[8] + message + " " + startupType;
	}

	private static final String[] strings;
	static {
		String[] array = new String[10];
		int stringArrayIndex = 0;
		String string = "";
		int length = string.length();
		char delim = '\u000e';
		int keywordIndex = -1;
		int xorKey = 127;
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
				delim = '\u0003';
				keywordIndex = -1;
				xorKey = 29;
			} else {
				break;
			}
		}
		strings = array;
	}

	private static String decode(String token, int xorKey) {
		char[] chars = token.toCharArray();
		int i = 0;
		do {
			switch (i % 7) {
			case 0:
				chars[i] ^= xorKey ^ 0x42;
				break;
			case 1:
				chars[i] ^= xorKey ^ 0xC;
				break;
			case 2:
				chars[i] ^= xorKey ^ 0x79;
				break;
			case 3:
				chars[i] ^= xorKey ^ 0x22;
				break;
			case 4:
				chars[i] ^= xorKey ^ 0x1B;
				break;
			case 5:
				chars[i] ^= xorKey ^ 0x18;
				break;
			default:
				chars[i] ^= xorKey ^ 0x32;
				break;
			}
			i++;
		} while (i < chars.length);
		return String.valueOf(chars).intern();
	}
}
