/*
 * Resolves an item by asking the event for a clause matching a lookup item built by the subclass;
 * when none matches, it falls back to the base resolution, which returns null.
 */
package com.quarelia;

public abstract class AbstractItemHandler extends HandlerBase {
	
	@Override
	public ClauseNode resolveItem(final ChangeEvent2 dbItem, final Property p, final PanelSource primarySource, final Key2 name) {
		final PanelSource resolvedItem = createItemFor(primarySource, name);
		final ClauseNode r = dbItem.findClause(FilterFlags.ITEM_MATCH, resolvedItem, null);
		if (r != null) return r;
		return super.resolveItem(dbItem, p, primarySource, name);
	}
	
	protected abstract PanelSource createItemFor(PanelSource context, Key2 source);
	
}
