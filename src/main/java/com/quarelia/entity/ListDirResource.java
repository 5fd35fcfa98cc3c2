package com.quarelia.entity;

import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.res.Resource;

import java.io.IOException;

/**
 * Moves the file that a list-directory request names into the nearest project template folder
 * (ActionType.MOVE_FILE_TO_NEAREST_TEMPLATE_FOLDER) and answers that folder as the one to navigate to.
 */
@ResourceDescription("move file to nearest template folder")
@RequiresPermission(Permission2.FILE_MANAGEMENT)
public class ListDirResource extends AbstractLocalProjectTemplateHandler {

	public ListDirResource(HttpRequest2 request, ProjectSettings settings) throws HttpException {
		super(request, PathMatchMode.FILE_THAT_EXISTS, settings);
	}

	@Override
	protected ListDirProjectTemplateManageResponse populateResponse(ListDirProjectTemplateManageResponse resp, Resource resource, Resource dir) throws HttpException {
		try {
			if (!MoveFileAction.moveFile(dir, resource, resource.getName())) {
				throw new HttpException(peerName.badRequest());
			}
		}
		catch (final IOException e) {
			throw new HttpException(peerName.badRequest(), e);
		}
		resp.status = TemplateFolderStatus.AUTHORISED_AND_SUCCESSFUL;
		resp.pathToNavigateTo = getPathString(dir);
		return resp;
	}

	@Override
	public boolean isCacheable() {
		return true;
	}
}
