package com.quarelia;

/**
 * A node of the user interface or of an expression tree that holds the values of a binding,
 * and that the components within it look up.
 */
public interface ValueNode {

	/** Whether this node is shown on screen (a node that is no component counts as shown). */
	default boolean isNodeVisible() {
		return !(this instanceof java.awt.Component) || ((java.awt.Component) this).isShowing();
	}

	/** Whether the project (the document) that this node shows is loaded and active; a node that shows none answers false. */
	default boolean hasProject() {
		return false;
	}

	/**
	 * This node in the scope of the preferences (PreferenceBinding2 writes there). A node that keeps no values of
	 * its own for each preferences is the same node in every scope.
	 */
	default ValueNode withOwner(PreferencesMap preferences) {
		return this;
	}
}
