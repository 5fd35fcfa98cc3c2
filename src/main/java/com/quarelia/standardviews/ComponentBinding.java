/*
 * Immutable pairing of a Swing component with a cache key, both set once in the constructor.
 */
package com.quarelia.standardviews;

import javax.swing.JComponent;

class ComponentBinding {	
	final JComponent component;
	final CacheKey model;	
	ComponentBinding(final JComponent comp, final CacheKey model) {
		this.component = comp;
		this.model = model;		 
	}	
}
