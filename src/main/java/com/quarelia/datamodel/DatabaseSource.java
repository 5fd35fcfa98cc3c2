package com.quarelia.datamodel;

import com.quarelia.ItemInfo;

/**
 * The data source of a participating block whose definition handles the block itself
 * ({@link BlockDefinition#handles(String)}); it reads the block as {@link RemoteSource} does.
 */
class DatabaseSource extends RemoteSource {

	DatabaseSource(OAuthRequestContext context, ItemInfo primaryConfig, ItemInfo secondaryConfig, TextSource session) {
		super(context, primaryConfig, secondaryConfig, session);
	}
}
