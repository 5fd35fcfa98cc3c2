/*
 * Presents FlaggedValue nodes within the ValuePresentation framework. Each node's cell set becomes
 * a cached bit-set component over the owning table. The node's kind is looked up in KindRegistry
 * for both its displayed label and its row color. Values are never read-only, and view models come
 * from the inherited createDataItem.
 */
package com.quarelia;

import java.awt.Color;
import java.util.List;

import com.quarelia.util.IntSet;

class FlaggedValuePresentation extends ValuePresentation {
	
	public FlaggedValuePresentation(DataTable2 table, PresentationContext pres) {
		super(table, -1, pres);
	}
	
	@Override
	protected final AbstractCachedBitSet createComponent(NodeContext node) {
		// The cast assumes every node handed to this presentation is a FlaggedValue; any other
		// node type throws ClassCastException here and in getValue and getColor.
		IntSet values = ((FlaggedValue)node).getCellSet();
		AbstractCachedBitSet cond = new CacheOne(getOwner().getTable(), values);
		return cond;
	}

	@Override
	protected Object getValue(NodeContext node, List<? extends BaseOptions> options, Class category) {
		int kind = ((FlaggedValue)node).kind;
		String label = KindRegistry.labelOf(kind);
		return label;
	}
	
	@Override
	public BaseDataItem toViewModel(Object value) {
		return createDataItem(value);
	}
	
	@Override
	protected boolean isReadOnly(NodeContext node) {
		return false;
	}

	@Override
	public Color getColor(IndexedItem row) {
		FlaggedValue fv = (FlaggedValue)row;
		Color color = KindRegistry.factoryOf(fv.kind).getColor();
		return color;
	}
	
}
