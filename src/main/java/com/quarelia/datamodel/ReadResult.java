package com.quarelia.datamodel;

import java.io.IOException;
import java.util.List;

/**
 * The entries that a file offers (reader options with their presets, best first), read up to a
 * given number at a time.
 *
 * @param <T> the kind of entry
 */
public interface ReadResult<T> {

	/** The first {@code limit} entries, or all of them where there are fewer. */
	List<T> read(int limit) throws IOException;
}
