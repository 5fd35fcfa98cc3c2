package com.quarelia;

import java.util.ArrayList;
import java.util.List;

/**
 * The names that the current embedded database engine holds (its tables), as {@link LocationSourceType} lists them for
 * a location; the list is emptied when a location's source is reset. The tag is the location tag the engine's sources
 * are recorded under (none until one is set).
 */
public class EngineRegistry {

	/** The registry of the engine in use. */
	public static final EngineRegistry current = new EngineRegistry();

	private final List<String> names = new ArrayList<String>();

	/** The tag the engine's locations are recorded under. */
	public String tag;

	/** The names the engine holds, in the order they were added. */
	public synchronized List<String> getNames() {
		return new ArrayList<String>(names);
	}

	/** Forgets the names the engine holds. */
	public synchronized void clear() {
		names.clear();
	}
}
