package com.quarelia.standardviews;

/**
 * The view that the map plug-in makes for each view panel of a map (MapViewPlugin.createSettings, by its layout
 * provider DelegatingProvider): the standard chart component of a view ({@link ViewContext2}) as it stands.
 */
@SuppressWarnings("serial")
class DefaultSessionView extends ViewContext2 {

	DefaultSessionView() {
		super();
	}
}
