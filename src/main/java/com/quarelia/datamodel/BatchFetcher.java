package com.quarelia.datamodel;

/**
 * A page source that stands in front of another row provider: {@link #fetch(Position2)} answers each page, from
 * the rows of the provider that it wraps ({@link #getProvider()}); the subclasses split, limit, cache or log the
 * requests on their way.
 */
public abstract class BatchFetcher implements RowProvider {

	private static String[] markers;

	private final RowProvider provider;

	protected BatchFetcher(RowProvider provider) {
		this.provider = provider;
	}

	/** The page at the given position, or null past the last one. */
	public abstract DataTable fetch(Position2 position) throws Exception;

	/** The provider whose rows this source hands on. */
	public RowProvider getProvider() {
		return provider;
	}

	@Override
	public DataTable readRows(Position2 position) throws Exception {
		return fetch(position);
	}

	@Override
	public void reset() {
		if (provider != null) {
			provider.reset();
		}
	}

	public static String[] getMarkers() {
		return markers;
	}

	public static void setMarkers(String[] values) {
		markers = values;
	}
}
