/*
 * Lookup over the index-destination root in which each row's name and description are just its
 * number as text, so row 7 gives "7". Both find methods return a field of the given exception
 * directly.
 */
package com.quarelia.dm._legacy;

class IndexDestinationMapper implements ItemLookup {
	IndexDestinationMapper() {
		super();
	}
	
	@Override
	public RootNode getRoot() {
		return RootNode.INDEX_DESTINATIONS;
	}
	
	@Override
	public String getNameAt(int row) {
		return ""+row;
	}
	
	@Override
	public String getDescriptionAt(int row) {
		return ""+row;
	}
	
	@Override
	public Coordinate2 findByKey(ReferencedException key) {
		return key.key;
	}
	
	@Override
	public Coordinate2 findByTag(ReferencedException tag) {
		return tag.geometry;
	}
}
