package com.quarelia.entity;

import com.quarelia.ProjectModel3;
import com.quarelia.ent.actions.files.iox.ModelLoader;
import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceFileUtils;

/**
 * Creates a new, empty project file in the folder that is listed (ActionType.CREATE of a file, not a folder):
 * the request's resource name, with the project file extension where it has none, made by the request's browser
 * (creatorBrowserId); then lists the folder with the new file selected.
 */
@ResourceDescription("create file")
@RequiresPermission(Permission2.FILE_MANAGEMENT)
public class ApiRoutes extends RemoteResource<ListDirectoryAppRequest> {

	public ApiRoutes(HttpRequest2 request, ProjectSettings settings) throws HttpException {
		super(request, PathMatchMode.LAST_FOLDER_THAT_EXISTS, settings);
	}

	@Override
	public boolean isCacheable() {
		return false;
	}

	@Override
	public HttpResponse2 open() throws Exception {
		if (restObject.newIsFolder) {
			return peerName.badRequest();
		}
		final String name = restObject.resourceName == null ? null : restObject.resourceName.trim();
		if (name == null || name.isEmpty() || !ResourceFileUtils.isSafeName(name) || !CreateFolderAction.isValidFolderName(name)) {
			return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, "Invalid file name: " + name, false);
		}
		final String suffix = "." + FileType.IOX.extension;
		final String fileName = name.toLowerCase().endsWith(suffix) ? name : name + suffix;
		final Resource folder = getRemoteDir();
		final Resource file = folder.getChild(fileName);
		if (!file.isInside(getBaseDir())) {
			return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, "Invalid file name: " + name, false);
		}
		if (file.exists()) {
			return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, "The file exists already: " + fileName, false);
		}
		final ProjectModel3 model = new ProjectModel3();
		model.creatorBrowserId = restObject.creatorBrowserId;
		ModelLoader.storeModel(model, file);
		final DirectoryListingResponse listing = openStream(fileName, folder, file);
		listing.displayNameToMarkAsSelected = fileName;
		return listing.toResponse(peerName);
	}
}
