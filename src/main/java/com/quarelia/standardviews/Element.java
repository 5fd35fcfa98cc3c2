package com.quarelia.standardviews;

import com.quarelia.Property;

/**
 * The keys under which a view keeps its elements: the {@link PortalViewField} of a view at a time.
 */
final class Element {

	private Element() {
	}

	public static final Property<PortalViewField> PORTAL_VIEW_FIELD = new Property<PortalViewField>("view.portalViewField", null, 0);
}
