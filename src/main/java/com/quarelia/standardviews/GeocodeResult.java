package com.quarelia.standardviews;

import java.awt.geom.Point2D;

import com.quarelia.util.Chain;

/**
 * The result of a geocode query: the query and the point (latitude, longitude) that its location was resolved to,
 * null where the provider found none.
 */
public final class GeocodeResult implements Chain<GeocodeResult, GeocodeQuery> {

	public final GeocodeQuery query;
	public final Point2D.Double latLong;

	public GeocodeResult(GeocodeQuery query, Point2D.Double latLong) {
		this.query = query;
		this.latLong = latLong;
	}

	@Override
	public GeocodeQuery getNext() {
		return query;
	}
}
