package com.quarelia.util;

/** A cache key that is bound to an open file: when the file's window closes, its cached values may be dropped. */
public interface Bounded {

	/** Whether the key is bound to an open file. */
	boolean isBounded();
}
