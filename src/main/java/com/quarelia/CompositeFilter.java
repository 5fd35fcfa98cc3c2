/*
 * Lets children through only under DefaultValue or CaseInsensitiveName paths and accepts only
 * items rooted at ItemRegistry4.ITEM_L. Scopes pass only when they are ExactRestriction instances
 * that ViewHandler does not report as hidden.
 */
package com.quarelia;

class CompositeFilter extends AcceptAllFilter3 {

	final ResultsContextMenu source;

	CompositeFilter(ResultsContextMenu source) {
		this.source = source;
	}

	@Override
	public boolean allowsChildren(PanelSource path) {
		return (path instanceof DefaultValue)
					|| (path instanceof CaseInsensitiveName);
	}

	@Override
	public boolean accepts(Key2 item) {
		return item.getRoot().equals(ItemRegistry4.ITEM_L);
	}

	@Override
	public boolean acceptsScope(Property scope) {

		if (!(scope instanceof ExactRestriction)) {
			return false;

		} else if (ViewHandler.isHidden(scope)) {
			return false;
		}

		return true;
	}

}
