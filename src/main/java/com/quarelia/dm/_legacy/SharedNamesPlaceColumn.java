/*
 * Maps the base place-column hooks onto smaller ones: value type, field name, header name and
 * country serve as entity class, key name, value name and coordinates. All subclasses share one
 * static names array.
 */
package com.quarelia.dm._legacy;

import twitter4j.Place;

/**
 * Base for columns read from the place of a tweet; holds a shared names array
 */
public abstract class SharedNamesPlaceColumn extends AbstractPlaceColumn<Place> {

	private static String[] sharedNames;

	public SharedNamesPlaceColumn(ResponsePath path) {
		super(path);
	}

	static {
		// Allocates the one-slot array only if none is set yet, so an earlier array is kept.
		if (getSharedNames() == null) {
			setSharedNames(new String[1]);
		}
	}

	/** Whether the column's values are countries. */
	public boolean isCountryBased() {
		return false;
	}

	public abstract Class getValueType();

	protected abstract String getHeaderName();

	protected abstract String getFieldName();

	protected abstract Object getCountry(Place place);

	@Override
	public Class getEntityClass() {
		return getValueType();
	}

	@Override
	protected String getKeyName() {
		return getFieldName();
	}

	@Override
	protected String getValueName() {
		return getHeaderName();
	}

	@Override
	protected Object extractCoordinates(Place value) {
		return getCountry(value);
	}

	public static void setSharedNames(String[] names) {
		sharedNames = names;
	}

	public static String[] getSharedNames() {
		return sharedNames;
	}
}
