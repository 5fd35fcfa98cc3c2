package com.quarelia.dm._legacy;

/**
 * A collection of a document database as a source panel lists it: its name and how many
 * documents it holds.
 */
public class Collection2 {

	public String collectionName;
	public long count;

	public Collection2(String collectionName, long count) {
		this.collectionName = collectionName;
		this.count = count;
	}

	@Override
	public String toString() {
		return collectionName;
	}
}
