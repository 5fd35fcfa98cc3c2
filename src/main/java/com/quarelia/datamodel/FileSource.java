package com.quarelia.datamodel;

import com.quarelia.ItemInfo;

/**
 * The data source of a participating block whose request context is allowed to make its own requests
 * ({@link OAuthRequestContext#allowed}): one configuration for both sides and no session, so paths stay as given.
 */
class FileSource extends RemoteSource {

	FileSource(OAuthRequestContext context, ItemInfo primaryConfig) {
		super(context, primaryConfig, primaryConfig, null);
	}
}
