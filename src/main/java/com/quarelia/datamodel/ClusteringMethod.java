package com.quarelia.datamodel;

/**
 * The clustering method values that the data model tells apart.
 */
public enum ClusteringMethod {
	AUTOMATIC,
	/** The number of clusters is the one the options give (ClusteringOptions.numberOfClusters). */
	MANUAL
}
