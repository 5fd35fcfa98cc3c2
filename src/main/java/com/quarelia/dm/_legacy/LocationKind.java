package com.quarelia.dm._legacy;

import com.quarelia.Callback4;

/**
 * The kind of a device location lookup ({@link LocationRequest}): it makes the request's settings and the view of them.
 */
public class LocationKind extends AbstractBase<LocationKind, LocationRequest, LocationResultType> {

	/** The global singleton instance. */
	public static final LocationKind LOCATION = new LocationKind();

	private LocationKind() {
	}

	@Override
	public String getName() {
		return "Location";
	}

	@Override
	public String getDescription() {
		return getDisplayName();
	}

	@Override
	public LocationRequest createSettings() {
		return new LocationRequest();
	}

	@Override
	public LocationResultType createContext(Callback4 callback4) {
		return new LocationResultType(callback4);
	}
}
