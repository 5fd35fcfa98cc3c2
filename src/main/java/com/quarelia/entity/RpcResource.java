/*
 * Loads the project document at the requested path and answers its template description with the
 * workflow's parameters, as JSON. The path must name an existing file. A folder, a missing file or
 * a document without a project gets a bad-request answer.
 */
package com.quarelia.entity;

import com.quarelia.ProjectModel3;
import com.quarelia.ProjectTemplate;
import com.quarelia.ProjectTemplateMetaInformation;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.RestApi;
import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.res.Resource;

/**
 * Answers the template information of the project template file that a list-directory request names
 * (ActionType.GET_PROJECT_TEMPLATE_META): its stored template description and its workflow parameters, as
 * RemoteTemplates.getTemplate gives them for the published templates.
 */
@ResourceDescription("project template meta information")
@RequiresPermission(Permission2.LIST_DIRECTORY)
public class RpcResource extends RemoteResource<ListDirectoryAppRequest> {

	public RpcResource(HttpRequest2 request, ProjectSettings settings) throws HttpException {
		super(request, PathMatchMode.FILE_THAT_EXISTS, settings);
	}

	@Override
	public boolean isCacheable() {
		return true;
	}

	@Override
	public HttpResponse2 open() throws HttpException {
		final Resource resource = getRemoteDir();
		// Only an existing file can hold a project document, so a folder or a missing path is
		// refused before anything is loaded.
		if (resource == null || !resource.exists() || resource.isFolder()) {
			return peerName.badRequest();
		}
		final ProjectModel3 model = loadDocument(resource).getProject();
		if (model == null) {
			return peerName.badRequest();
		}
		final ProjectTemplateMetaInformation meta = new ProjectTemplateMetaInformation();
		meta.meta = model.projectTemplateMeta;
		// A project saved without template information still gets a description: a fresh template
		// named by the file's base name.
		if (meta.meta == null) {
			meta.meta = new ProjectTemplate();
			meta.meta.name = resource.getBaseName();
		}
		// The workflow's parameter registry is applied after the description is settled, so it is
		// applied to whichever description was chosen above, stored or fresh.
		meta.applyParameters(model.workflow.parametersRegistry);
		final ProjectTemplateMetaInfoResponse response = new ProjectTemplateMetaInfoResponse();
		response.meta = meta;
		return RestApi.toResponse(JsonBinder.typeFilterA, peerName, response);
	}
}
