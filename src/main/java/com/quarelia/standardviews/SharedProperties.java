package com.quarelia.standardviews;

import com.quarelia.Container2;
import com.quarelia.Expression;
import com.quarelia.NodeProperty;

/**
 * The settings that the views share (CrosstabViewSettings registers them with its container).
 */
public final class SharedProperties {

	/**
	 * A setting whose value for an item is given by its filter: the expression that is its binding (none at first), so
	 * that a view may put its own filter in front of the one that is set.
	 */
	public static final class FilterProperty extends NodeProperty<Boolean> {

		FilterProperty(String key) {
			super(key, null, 2);
		}

		/** The filter expression of the setting; null while none is set. */
		@SuppressWarnings("rawtypes")
		public Expression getFilter() {
			return getBinding();
		}

		@SuppressWarnings({ "rawtypes", "unchecked" })
		public void setFilter(Expression filter) {
			setBinding((Expression<Boolean>) filter);
		}

		/** Keeps the setting for the container (its items then take it). */
		public void register(Container2 container) {
			addChild(container);
		}
	}

	/** Whether a view's settings apply to an item. */
	public static final FilterProperty FILTER_PROPERTY = new FilterProperty("shared.FILTER_PROPERTY");

	private SharedProperties() {
	}
}
