package com.quarelia.dm._legacy;

/**
 * Which end of the journeys a grouping of locations is keyed by: each group holds one origin and the destinations
 * that go with it, or one destination and its origins.
 */
public enum RootNode {
	INDEX_ORIGINS,
	INDEX_DESTINATIONS
}
