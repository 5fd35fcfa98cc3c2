package com.quarelia.dm._legacy;

import twitter4j.User;

/**
 * A column read from the user that the path leads to; it is named by its title.
 */
public abstract class AbstractUserColumn extends AbstractPlaceColumn<User> {

	protected AbstractUserColumn(final ResponsePath<User> path) {
		super(path);
	}

	public abstract Class getValueClass();

	protected abstract String getColumnTitle();

	protected abstract Object extractValue(User user);

	/** Whether the users can be searched by the column's values. */
	protected boolean isSearchable() {
		return false;
	}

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
	protected Object extractCoordinates(final User value) {
		return extractValue(value);
	}
}
