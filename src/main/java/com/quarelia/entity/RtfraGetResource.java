/*
 * Renames the requested file or folder within its own folder, then answers the refreshed listing
 * of that folder. The new name is the request's resourceName, trimmed, and a file keeps its
 * extension. A missing resource, the root, or a missing, unchanged or rejected name gets a bad
 * request.
 */
package com.quarelia.entity;

import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceFileUtils;

import java.io.IOException;

/**
 * Renames the file or folder that a list-directory request names to its resourceName (ActionType.RENAME), keeping a
 * file's extension, and answers the listing of its folder with the renamed entry selected.
 */
@ResourceDescription("rename file/folder")
@RequiresPermission(Permission2.FILE_MANAGEMENT)
public class RtfraGetResource extends RemoteResource<ListDirectoryAppRequest> {

	public RtfraGetResource(HttpRequest2 request, ProjectSettings settings) throws HttpException {
		super(request, PathMatchMode.FILE_THAT_EXISTS, settings);
	}

	@Override
	public boolean isCacheable() {
		return true;
	}

	@Override
	public HttpResponse2 open() throws IOException, HttpException {
		final Resource resource = getRemoteDir();
		// The root has no parent folder to rename it in, and a request without a name has nothing
		// to rename to.
		if (resource == null || !resource.exists() || resource.isRoot() || restObject.resourceName == null) {
			return peerName.badRequest();
		}
		String newName = restObject.resourceName.trim();
		final String suffix = resource.isFolder() ? "" : resource.getSuffix();
		// The suffix is compared regardless of case and appended only when absent. For a suffix of
		// .csv, "Report" becomes "Report.csv", while "Report.CSV" stays as given.
		if (!suffix.isEmpty() && !newName.toLowerCase().endsWith(suffix.toLowerCase())) {
			newName += suffix;
		}
		// A name equal to the current one would change nothing. A name that fails the file-name
		// check is refused before the file system is touched.
		if (newName.equals(resource.getName()) || !ResourceFileUtils.isSafeName(newName)) {
			return peerName.badRequest();
		}
		final Resource parent = resource.getParent();
		// The move reports failure by returning false, and that is answered as a bad request too.
		if (!MoveFileAction.moveFile(parent, resource, newName)) {
			return peerName.badRequest();
		}
		// The listing is built for the parent after the move, so it already holds the new name,
		// which is then marked as selected.
		final DirectoryListingResponse listing = openStream(null, parent, null);
		listing.displayNameToMarkAsSelected = newName;
		return listing.toResponse(peerName);
	}
}
