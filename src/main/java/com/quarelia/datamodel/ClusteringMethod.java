package com.quarelia.datamodel;

/**
 * The clustering method values that the data model tells apart.
 */
public enum ClusteringMethod {
	AUTOMATIC
}
