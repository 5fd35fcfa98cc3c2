package com.quarelia;

import java.util.List;

/**
 * The source of the list of names that a {@link ListLoader} loads. (The interface ItemSource gives version checks, so
 * the source of names stands here under its own name.)
 */
public interface ItemSource2 {

	/** The names of the list, as they are now. */
	List<String> getItems();

	/** Drops what the source keeps of the list, once a selection from it has ended. */
	void reset();
}
