package com.quarelia.datamodel;

/**
 * Where an address of a {@link FetchSpec} can be reached from: from within
 * the machine's own network, or from outside it.
 */
public enum SourceType {
	INTERNAL,
	EXTERNAL
}
