/*
 * Finds Coordinate2 entries by key or tag, and gives names and descriptions by position.
 */
package com.quarelia.dm._legacy;

interface ItemLookup {
	public Coordinate2 findByKey(ReferencedException key);
	public Coordinate2 findByTag(ReferencedException tag);
	public String getNameAt(int pos);
	public String getDescriptionAt(int pos);
	public RootNode getRoot();
}
