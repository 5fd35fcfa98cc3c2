package com.quarelia.entity;

import java.util.List;

import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.RestApi;
import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.TextUtil;
import com.quarelia.util.res.Resource;

/**
 * Answers what stops a legacy model file (IOK) from being upgraded to a project file (ActionType.GET_IOK_UPGRADE_WARNINGS):
 * the name of the project, the folder that is served, and the reasons that {@link IokChecker} finds.
 */
@ResourceDescription("IOK upgrade warnings")
@RequiresPermission(Permission2.LIST_DIRECTORY)
public class IrFileResource extends RemoteResource<UpgradeWarningsRequest> {

	public IrFileResource(HttpRequest2 request, ProjectSettings settings) throws HttpException {
		super(request, PathMatchMode.LAST_FOLDER_THAT_EXISTS, settings);
	}

	@Override
	public boolean isCacheable() {
		return false;
	}

	@Override
	public HttpResponse2 open() throws Exception {
		final String path = this.restObject == null ? null : normalizePath(this.restObject.iokFilePath);
		final Resource source = path == null ? null : resolvePath(path);
		if (source == null || !source.exists() || !source.isInside(getBaseDir())) {
			return HttpResponse2.errorResponse(HttpStatus2.CODE_404_NOT_FOUND, path);
		}
		final List<String> warnings = new IokChecker(source).getErrors();
		final UpgradeWarningsResponse response = new UpgradeWarningsResponse();
		response.projectName = source.getModelName();
		response.currentServingFolderPath = getRelativePath();
		response.upgradeProjectWarnings = warnings.isEmpty() ? null : TextUtil.join(warnings);
		return RestApi.toResponse(JsonBinder.typeFilterA, this.peerName, response);
	}
}
