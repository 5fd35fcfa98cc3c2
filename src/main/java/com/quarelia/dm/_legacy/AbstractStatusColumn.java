package com.quarelia.dm._legacy;

import twitter4j.Status;

/**
 * A column read from the status (tweet) that the path leads to, under the status columns' names of the hooks.
 */
public abstract class AbstractStatusColumn extends AbstractPlaceColumn<Status> {

	protected AbstractStatusColumn(final ResponsePath<Status> path) {
		super(path);
	}

	public abstract Class getValueClass();

	protected abstract String getColumnTitle();

	protected abstract String getColumnKey();

	protected abstract Object extractValue(Status status);

	@Override
	public Class getEntityClass() {
		return getValueClass();
	}

	@Override
	protected String getKeyName() {
		return getColumnKey();
	}

	@Override
	protected String getValueName() {
		return getColumnTitle();
	}

	@Override
	protected Object extractCoordinates(final Status value) {
		return extractValue(value);
	}
}
