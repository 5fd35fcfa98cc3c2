package com.quarelia.datamodel;

/**
 * The non success behavior values that the data model tells apart.
 */
public enum NonSuccessBehavior {
	WARNING
}
