package com.quarelia.entity;

import com.quarelia.ConnectionContext;
import com.quarelia.Project;
import com.quarelia.ent.actions.files.iox.IOXFileDataCleanupAction;
import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Cleans up the execution data of the project file that a list-directory request names (ActionType.PROJ_CLEAN_UP_DATA),
 * as the scheduler's data cleanup step does when it does not erase all data ({@link IOXFileDataCleanupAction}), then
 * lists the folder with the file selected.
 */
@ResourceDescription("clean up project data")
@RequiresPermission(Permission2.FILE_MANAGEMENT)
public class ListDataResource extends RemoteResource<ListDirectoryAppRequest> {

	public ListDataResource(HttpRequest2 request, ProjectSettings settings) throws HttpException {
		super(request, PathMatchMode.FILE_THAT_EXISTS, settings);
	}

	@Override
	public boolean isCacheable() {
		return false;
	}

	@Override
	public HttpResponse2 open() throws IOException, HttpException {
		final Resource resource = getRemoteDir();
		if (resource == null || !resource.exists() || resource.isFolder()) {
			return peerName.badRequest();
		}
		final ConnectionContext document = loadDocument(resource);
		if (!(document instanceof Project)) {
			return peerName.badRequest();
		}
		try (PrintWriter out = new PrintWriter(new StringWriter())) {
			IOXFileDataCleanupAction.cleanUp((Project) document, false, out);
		}
		return openStream(null, resource.getParent(), resource).toResponse(peerName);
	}
}
