package com.quarelia.dm._legacy;

import twitter4j.Place;

/**
 * A column read from the place that the path leads to, under a title and a subtitle that names it.
 */
public abstract class PlaceColumn extends AbstractPlaceColumn<Place> {

	private static String[] state;

	protected PlaceColumn(final ResponsePath<Place> path) {
		super(path);
	}

	protected abstract String getSubtitle();

	protected abstract String getTitle();

	public abstract Class getValueType();

	protected abstract Object formatCoordinates(Place value);

	@Override
	public Class getEntityClass() {
		return getValueType();
	}

	@Override
	protected String getKeyName() {
		return getSubtitle();
	}

	@Override
	protected String getValueName() {
		return getTitle();
	}

	@Override
	protected Object extractCoordinates(final Place value) {
		return formatCoordinates(value);
	}

	public static String[] getState() {
		return state;
	}

	public static void setState(final String[] state) {
		PlaceColumn.state = state;
	}
}
