package com.quarelia.dm._legacy;

import twitter4j.Place;

/**
 * A column read from the place that the path leads to, named by its title alone (a place's type of bounding box).
 */
public abstract class PlaceValue extends AbstractPlaceColumn<Place> {

	protected PlaceValue(final ResponsePath<Place> path) {
		super(path);
	}

	public abstract Class getValueClass();

	protected abstract String getTypeName();

	protected abstract Object boundingBoxTypeOf(Place place);

	@Override
	public Class getEntityClass() {
		return getValueClass();
	}

	@Override
	protected String getKeyName() {
		return null;
	}

	@Override
	protected String getValueName() {
		return getTypeName();
	}

	@Override
	protected Object extractCoordinates(final Place value) {
		return boundingBoxTypeOf(value);
	}
}
