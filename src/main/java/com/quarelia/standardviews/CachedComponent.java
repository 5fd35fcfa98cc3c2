package com.quarelia.standardviews;

import javax.swing.JComponent;

/**
 * A cell's renderer component kept by {@link ComponentCache}, with the key of the cell's content that it was built
 * for; a cell whose key has changed builds its component anew.
 */
final class CachedComponent {

	final JComponent component;
	final CacheKey model;

	CachedComponent(JComponent component, CacheKey model) {
		this.component = component;
		this.model = model;
	}
}
