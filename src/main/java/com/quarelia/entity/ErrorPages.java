package com.quarelia.entity;

import com.quarelia.util.HttpResponse2;

/**
 * The page that answers a failed licence activation ({@link DefaultResponseHandler}): the activation status as the
 * activation API answers it ({@link ActivationManager#getResponse()}).
 */
final class ErrorPages {

	private ErrorPages() {
	}

	static HttpResponse2 of(final AppInstance appInstance) {
		return ActivationManager.INSTANCE.getResponse();
	}
}
