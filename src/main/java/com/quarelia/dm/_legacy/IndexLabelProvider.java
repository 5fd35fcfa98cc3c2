/*
 * Item lookup rooted at INDEX_ORIGINS whose name and description are the decimal index; key lookup
 * returns the exception's geometry and tag lookup its key.
 */
package com.quarelia.dm._legacy;

class IndexLabelProvider implements ItemLookup
{

	@Override
	public RootNode getRoot() {
		return RootNode.INDEX_ORIGINS;
	}

	@Override
	public String getNameAt(int index) {
		return index + "";
	}

	@Override
	public String getDescriptionAt(int index) {
		return index + "";
	}

	@Override
	public Coordinate2 findByKey(ReferencedException getterName) {
		return getterName.geometry;
	}

	@Override
	public Coordinate2 findByTag(ReferencedException row) {
		return row.key;
	}

	
}
