package com.quarelia;

public abstract class HandlerBase<T> {
	
	/**
	 * Client can provide value based on conditions or other properties.
	 */
	public /*newValue*/ T /*PropertyType*/ prepareValue(final PanelSource item, final NodeRef<T> /*PropertyType*/ property, final /*oldValue*/ T /*PropertyType*/ oldValue) {
		return /*newValue*/ oldValue;
	}
	
	/**
	 * Client can amend value.
	 */
	public /*newValue*/ T /*PropertyType*/ finishValue(final PanelSource item, final NodeRef<T> /*PropertyType*/ property, final /*newValue*/ T /*PropertyType*/ newValue) {
		return /*newValue*/ newValue;
	}
	
	/**
	 * Client can respond to a value being replaced; the return value is stored as the new value.
	 */
	public /*newValueReplacement*/ T /*PropertyType*/ replaceValue(final PanelSource item, final NodeRef<T> /*PropertyType*/ property, final /*oldValue*/ T /*PropertyType*/ oldValue, final /*newValue*/ T /*PropertyType*/ newValue) {
		return /*newValueReplacement*/ newValue;
	}
	
	/**
	 * Client can amend a value that was read at the given path, before it is handed on.
	 */
	public /*newValue*/ T /*PropertyType*/ postProcess(final PanelSource item, final NodePath<T> path, final /*value*/ T /*PropertyType*/ value) {
		return /*newValue*/ value;
	}
	
	/**
	 * Client can map an alias of a value (an older or other name of it) to the value itself.
	 */
	public /*value*/ T /*PropertyType*/ resolveAlias(final PanelSource item, final NodeRef<T> /*PropertyType*/ property, final /*alias*/ T /*PropertyType*/ value) {
		return /*value*/ value;
	}
	
	/**
	 * Client can respond to the final value change.
	 */
	public void onValueSet(final PanelSource item, final NodeRef<T> /*PropertyType*/ property, final /*newValue*/ T /*PropertyType*/ newValue) {
		// do nothing
	}
	
	/**
	 * Client can respond to a value set on a cell of a column's aggregator (PopupMenuPanel): the column's name, the
	 * cell's path, the value it held before and the new value.
	 */
	public void onValueSet(final CaseInsensitiveName name, final CellPath<?> path, final Object oldValue, final Object newValue) {
		// do nothing
	}
	
	public void addRequirements(final ChangeEvent2 request, final SelectorSet selectors) {
		// do nothing
	}
	
	/**
	 * Client handles graph-item resolution.
	 * Returning non-null means the item has been resolved.
	 */
	public ClauseNode resolveItem(final ChangeEvent2 dbItem, final Property<T> p, final PanelSource primarySource, final Key2 name) {
		return null;
	}
	
	static {
		if (getStrings() == null) {
			setStrings(new String[2]);
		}
	}
	
	public static String[] getStrings() {
		return strings;
	}
	
	public static void setStrings(final String[] strings) {
		HandlerBase.strings = strings;
	}
	
	private static String[] strings;
	
}
