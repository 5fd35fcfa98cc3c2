package com.quarelia.standardviews.common;

import com.quarelia.NodeProperty;
import com.quarelia.pub.SessionView;

/**
 * A change key of a standard view ({@link EventBus#paintEvent}) that a tool can raise again for one view.
 */
public class ViewEventProperty extends NodeProperty<String> {

	public ViewEventProperty(String key) {
		super(key, null, 0);
	}

	/** A change key whose value, where none is set for a view, is the given one. */
	public ViewEventProperty(String key, String defaultValue) {
		super(key, null, 0, defaultValue);
	}

	/**
	 * Raises the event for the view again, naming the tool that asks for it: the value is set for the view's key
	 * on its model, whose listeners get the change (the view paints again).
	 */
	public void reset(BaseStandardView view, String toolId) {
		set(view.getModel(), view.getLayoutInfo(), toolId);
	}

	/**
	 * Raises the event for the view again after a tool has changed its settings ({@link LayoutMode#DEFAULT}): the
	 * value (what changed, or null) is set for the view, whose listeners get the change.
	 */
	public void refresh(SessionView view, String cause) {
		set(view, cause);
	}

	/**
	 * Sets the value for the view (the theme that its theme menu picked): it is stored for the view's key on its
	 * model, whose listeners get the change.
	 */
	public void apply(BaseStandardView view, String value) {
		set(view.getModel(), view.getLayoutInfo(), value);
	}

	/** Picks the named value for the view, as {@link #apply(BaseStandardView, String)}. */
	public void dispatch(BaseStandardView view, String name) {
		apply(view, name);
	}

	/**
	 * Raises the event for a session view: the value (the name, or null) is set for the view's key on its model,
	 * whose listeners get the change.
	 */
	public void dispatch(SessionView view, String name) {
		set(view.getModel(), view.getLayoutInfo(), name);
	}

	/**
	 * Raises the event for a table view: the value (the name, or null) is set for the view's key on its table,
	 * whose listeners get the change.
	 */
	public void dispatch(com.quarelia.standardviews.ActionTarget view, String name) {
		set(view.getTable(), view.getKey(), name);
	}
}
