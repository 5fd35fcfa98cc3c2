package com.quarelia.datamodel;

/**
 * The entity type values that the data model tells apart.
 */
public enum EntityType {
	ACTION_TAG,
	ADVERTISER,
	AGENCY,
	BRANCH,
	BUY,
	CLIENT,
	COST_PACKAGE,
	MEDIA_PLAN,
	PLACEMENT
}
