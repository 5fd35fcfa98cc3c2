package com.quarelia.dm._legacy;

import twitter4j.Place;

/**
 * A column read from the place that the path leads to; it is named by its title. Not
 * {@link com.quarelia.datamodel.AbstractNamedColumn}, a computed column of a block.
 */
public abstract class AbstractNamedColumn extends AbstractPlaceColumn<Place> {

	protected AbstractNamedColumn(final ResponsePath<Place> path) {
		super(path);
	}

	public abstract Class getValueClass();

	protected abstract String getColumnTitle();

	protected abstract Object extractValue(Place place);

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
		return getColumnTitle();
	}

	@Override
	protected Object extractCoordinates(final Place value) {
		return extractValue(value);
	}
}
