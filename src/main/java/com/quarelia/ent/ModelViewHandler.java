package com.quarelia.ent;

import com.quarelia.entity.ItemSync;
import com.quarelia.entity.ResourceResolver2;
import com.quarelia.pub.NativeViewTypeReference;
import com.quarelia.standardviews.ViewHandle;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;

/**
 * Serves a model view of a block request ({@link BlockRequestHandler}): the web resources of the view's type at the
 * request's path, as the view context serves a view (ViewContextProvider.createView).
 */
final class ModelViewHandler {

	private ModelViewHandler() {
	}

	static HttpResponse2 handle(final ViewHandle vh, final HttpRequest2 forPluginView, final HttpRequest2 relativePath,
			final ItemSync session) {
		String classBaseUrl = "" + vh.viewType.urlId;
		if (vh.viewType instanceof NativeViewTypeReference)
			classBaseUrl += "" + vh.viewConfig.nativeViewTypeVersionId;
		return ResourceResolver2.resolveViewResponse(relativePath, session.report.getProject(), classBaseUrl + relativePath.path);
	}
}
