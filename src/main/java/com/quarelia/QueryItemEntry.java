package com.quarelia;

/**
 * A formula name bound to a query item (a parameter of a query panel): its value is the item's current value.
 */
public class QueryItemEntry extends ValueBinding {

	private final QueryItem item;

	public QueryItemEntry(String name, TreeNode2 node, QueryItem item) {
		super(name, node, ValueTypes.getAllTypes());
		this.item = item;
	}

	@Override
	public Object getValue() {
		return item.getValue();
	}
}
