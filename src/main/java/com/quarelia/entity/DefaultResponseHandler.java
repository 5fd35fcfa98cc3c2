/*
 * Marks the key's activation failed for the path and answers with the app instance's error page.
 */
package com.quarelia.entity;

import com.quarelia.util.HttpResponse2;

class DefaultResponseHandler implements ResponseFactory {

	@Override
	public HttpResponse2 create(AppInstance appInstance, String path, String key) {
		ActivationStatus.markFailed(key, path);

		return ErrorPages.of(appInstance);
	}
}
