package com.quarelia.datamodel;

/**
 * The salesforce server values that the data model tells apart.
 */
public enum SalesforceServer {
	PRODUCTION,
	TEST
}
