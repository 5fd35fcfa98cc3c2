package com.quarelia.standardviews;

import com.quarelia.util.SortableName;

/**
 * The defaults of the link settings that {@link LinkFollowSettings} stores: until one is chosen, no webservice
 * definition is followed (the empty name, as {@link SliderId#LINK_DEFINITION} for the link definitions).
 */
final class LinkDefaults {

	static final SortableName WEBSERVICE_DEFINITION = new SortableName("");

	private LinkDefaults() {
	}
}
