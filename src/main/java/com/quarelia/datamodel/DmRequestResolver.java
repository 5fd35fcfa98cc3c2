package com.quarelia.datamodel;

import com.quarelia.RequestBundle;
import com.quarelia.RequestContext2;
import com.quarelia.util.HttpResponse2;

/**
 * Answers a request to the DM API: the request, with the rights of its session, on the report's project and its
 * files, goes to the REST endpoints ({@link FileResolver}); no handler logs its actions.
 */
public class DmRequestResolver {

	public HttpResponse2 resolve(RequestBundle bundle) {
		return new FileResolver().resolve(new RequestContext2(bundle.request, bundle.permissions, bundle.report.getProject(),
				bundle.root, null));
	}
}
