package com.quarelia;

import java.util.List;

import com.quarelia.util.DataException;

/**
 * A kind of database whose data is a file at a location that the connection's options name
 * (LocationSourceType): the hooks that such a kind answers beside those of every {@link DatabaseType}.
 */
public abstract class DataSourceType2<O> extends DatabaseType<O> {

	/** Empty options of this kind: the kind's settings for a new connection. */
	@Override
	public O createSettings() {
		return createOptions();
	}

	/** Empty options of this kind, for a new connection. */
	public abstract O createOptions();

	/** Where the options point, as the user reads it. */
	public abstract String describeLocation(O options);

	/** The kinds of file that the kind reads. */
	public abstract List<NameFilter3> getSupportedTypes();

	/** Checks the options before they are used; a location that cannot be used fails. */
	public abstract void apply(O options) throws DataException;

	/** The icon that the kind's connections are shown with. */
	public abstract ComponentIcon getRenderer(O options);

	/** The names of the tables that the file holds. */
	public abstract String[] listNames(O options) throws ComponentMatcher, DataException;

	/** The path by which the file is opened. */
	public abstract String getPathForOptions(O options) throws DataException;

	/** The location that new options start with. */
	public abstract String getDefaultValue(O options);

	/** The tag that names the file's location in the kind's records. */
	public abstract String getLocationTag(O options);

	/** Where the named table of the file lies. */
	public abstract com.quarelia.util.res.Resource resolveLocation(O options, String tablename);
}
