package com.quarelia.entity;

import com.quarelia.util.CodedException;
import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.res.Resource;

/**
 *  REST handler for navigating to the selected template folder.
 *  The response holds a status flag and a path that can be navigated to.
 */
@Exported
@RequiresPermission(Permission2.LIST_DIRECTORY)
@ResourceDescription("Project list navigate to template folder")
public class NavigateTemplateFolderHandler extends AbstractLocalProjectTemplateHandler {
	
    @Override
    protected ListDirProjectTemplateManageResponse populateResponse(ListDirProjectTemplateManageResponse resp, Resource model, Resource dir) throws CodedException {		
        resp.status = TemplateFolderStatus.AUTHORISED_AND_SUCCESSFUL;
        resp.pathToNavigateTo = getPathString(dir);
        return resp;
    }
	
	public NavigateTemplateFolderHandler(HttpRequest2 request, ProjectSettings settings) throws CodedException, HttpException {
		super(request, PathMatchMode.LAST_FOLDER_THAT_EXISTS, settings);
	}

	@Override
	public boolean isCacheable() {
		return true;
	}
}
