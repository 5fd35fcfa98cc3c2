package com.quarelia.standardviews;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The projections that a map can be drawn in (MapViewPlugin.initialize sets them up): each projection class by its
 * name.
 */
final class MapProjectionFactory {

	private static final Map<String, Class<? extends BoundedView>> projections = new LinkedHashMap<String, Class<? extends BoundedView>>();

	private MapProjectionFactory() {
	}

	/** Registers the projections (once). */
	static synchronized void init() {
		if (!projections.isEmpty())
			return;
		add(EquirectangularProjection.class);
		add(LatitudeProjection.class);
		add(MercatorProjection.class);
		add(SphericalProjection.class);
		add(HammerProjection.class);
		add(ArcProjection.class);
	}

	private static void add(final Class<? extends BoundedView> projection) {
		projections.put(projection.getSimpleName(), projection);
	}
}
