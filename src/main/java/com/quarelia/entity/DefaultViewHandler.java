package com.quarelia.entity;

import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;

/**
 * Answers a view request where no custom view may serve it ({@link CustomViewHandler} without the licence for
 * custom views): the view is not found.
 */
final class DefaultViewHandler {

	private DefaultViewHandler() {
	}

	static HttpResponse2 handle(final HttpRequest2 request) {
		return HttpResponse2.textWithFlag(HttpStatus2.CODE_404_NOT_FOUND, request.path, false);
	}
}
