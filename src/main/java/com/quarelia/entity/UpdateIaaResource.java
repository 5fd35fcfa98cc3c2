/*
 * Answers a request that names a project file with the project's name, the folder being served,
 * and one report entry per report block. open() normalizes the requested path, resolves it and
 * refuses anything that can't be served, then loads the document and walks its blocks. Responses
 * are never cached.
 */
package com.quarelia.entity;

import com.quarelia.Output2;
import com.quarelia.ProjectModel3;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.RestApi;
import com.quarelia.datamodel.Block;
import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.res.Resource;

import java.io.IOException;

/**
 * Answers the reports of the project file that a request names (ActionType.GET_PROJECT_REPORTS): the name of the
 * project, the folder that is served, and one entry per report block of its workflow.
 */
@ResourceDescription("project reports")
@RequiresPermission(Permission2.LIST_DIRECTORY)
public class UpdateIaaResource extends RemoteResource<ProjectReportsRequest> {

	public UpdateIaaResource(HttpRequest2 request, ProjectSettings settings) throws HttpException {
		super(request, PathMatchMode.LAST_FOLDER_THAT_EXISTS, settings);
	}

	@Override
	public boolean isCacheable() {
		return false;
	}

	@Override
	public HttpResponse2 open() throws IOException, HttpException {
		// A missing request body or a missing project file path leaves path null, which falls
		// through to the 404 below.
		final String path = this.restObject == null || this.restObject.projectFilePath == null ? null : normalizePath(this.restObject.projectFilePath);
		final Resource source = path == null ? null : resolvePath(path);
		// Any of these cases answers 404 with the path: nothing resolved, nothing there, a folder,
		// or a path outside the base folder.
		if (source == null || !source.exists() || source.isFolder() || !source.isInside(getBaseDir())) {
			return HttpResponse2.errorResponse(HttpStatus2.CODE_404_NOT_FOUND, path);
		}
		// A document that loads but has no project answers bad request rather than 404.
		final ProjectModel3 model = loadDocument(source).getProject();
		if (model == null) {
			return peerName.badRequest();
		}
		final ProjectReportsResponse response = new ProjectReportsResponse();
		response.projectName = source.getModelName();
		response.currentServingFolderPath = getRelativePath();
		// Only blocks whose content is an Output2 become reports, each named after its block.
		for (Block<?> block : model.getBlocks()) {
			if (block.getContent() instanceof Output2) {
				response.reports.add(new ProjectReport(block.name));
			}
		}
		return RestApi.toResponse(JsonBinder.typeFilterA, this.peerName, response);
	}
}
