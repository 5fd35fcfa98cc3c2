package com.quarelia;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.quarelia.util.res.Resource;

/**
 * The vendor type of a connection (returned by the connection options' getVendorType): a {@link DatabaseType}
 * whose database is a file that the options locate (a local file, or one reached through a location); each such
 * kind answers the hooks below for the options of one connection.
 */
public abstract class PropertyType<T> extends DatabaseType<T> {

	/** Empty options of this kind: the kind's settings for a new connection. */
	@Override
	public T createSettings() {
		return createOptions();
	}

	/** Empty options of this kind, for a new connection. */
	public abstract T createOptions();

	/** The file filters under which files of this kind are chosen. */
	public abstract List<NameFilter3> getFilters();

	/** The filter that is chosen first. */
	public abstract NameFilter3 getDefaultFilter();

	/** The local files that the options locate, copied here where they are remote; null where there are none. */
	public abstract List<Resource> resolveResources(T options) throws Exception;

	/** The options' location of the file, as the options name it. */
	public abstract FileLocationOptions2 getOptions(T options);

	/** Where the options point, as a URL or path. */
	public abstract String getLocation(T options);

	/** The name of the file as it is shown. */
	public abstract String getDisplayName(T options);

	public abstract String getHint(T options);

	/** Whether the file lies outside the program's own storage. */
	public abstract boolean isExternal(T options);

	/** Whether the location can be browsed for another file. */
	protected abstract boolean isBrowsable(T options);

	/** Whether the file can be written to. */
	public abstract boolean isWritable(T options);

	public abstract String getMimeType(T options);

	public abstract String getKeyName(T options);

	public abstract String getPathSeparator(T options);

	public abstract String getRootName(T options);

	/**
	 * The watcher of the file's version while it is read ({@link Directory2}), as the options' location makes it;
	 * rootName is the path of the records inside the file ({@link #getRootName}).
	 */
	public abstract Directory2 createMatcher(T options, String rootName);

	/** The names under which the kind is found: its name, to which a kind adds its others. */
	public Set<String> getAliases() {
		Set<String> aliases = new HashSet<>();
		aliases.add(getName());
		return aliases;
	}
}
