package com.quarelia.dm._legacy;

import java.util.Locale;

/**
 * How the traveller of a routing request (IsochroneRequest, TransitOptions, JourneyTimeOptions) moves.
 * com.quarelia.ChangeSource is a popup menu, another thing.
 */
public enum ChangeSource {
	PUBLIC_TRANSPORT;

	/** @return the mode as the routing service names it */
	public String getCode() {
		return name().toLowerCase(Locale.ROOT);
	}
}
