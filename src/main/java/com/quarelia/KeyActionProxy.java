package com.quarelia;

import java.awt.Component;

/**
 * The component properties that {@link PropertyAccessor} reads besides the
 * getters and the client properties of a component: each has its name, the
 * components it applies to and the way its value is read. The component
 * inspector (ComponentContextMenu) marks them apart from the others.
 */
enum KeyActionProxy {
	;

	final String propName;

	KeyActionProxy(String propName) {
		this.propName = propName;
	}

	/** Whether the property belongs to the component. */
	boolean appliesTo(Component component) {
		return false;
	}

	/** The value of the property on a component that it applies to. */
	Object getValue(Component component) {
		return null;
	}
}
