package com.quarelia;

import java.awt.Component;

/** A component found by its name (ComponentFinder), with the key it stands under where it is a keyed entry. */
class ComponentMatch {

	final Component component;
	final Object key;

	ComponentMatch(Component component, Object key) {
		this.component = component;
		this.key = key;
	}
}
