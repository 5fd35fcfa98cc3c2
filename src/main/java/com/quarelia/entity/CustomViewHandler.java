package com.quarelia.entity;

import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.Licence;

/**
 * Serves custom views, falling back to the default view handler when the licence does not allow them.
 */
public class CustomViewHandler extends AbstractRequestHandler {
	public CustomViewHandler(ItemSync c) {
		super(c);
	}
	@Override
	public HttpResponse2 load(HttpRequest2 r) {
		if( !Licence.getLicence().canUseCustomViews ) {
			return DefaultViewHandler.handle(r);
		}
		else {
			return ResourceResolver2.resolveViewResponse(r, context.report.getProject(), r.path);
		}
	}
}
