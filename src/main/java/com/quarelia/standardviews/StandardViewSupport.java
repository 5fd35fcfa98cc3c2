package com.quarelia.standardviews;

/** One of the classes that the standard views module names as supported (StandardViewsModule's SupportedClasses). */
public final class StandardViewSupport {

	private StandardViewSupport() {
	}
}
