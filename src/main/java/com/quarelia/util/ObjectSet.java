package com.quarelia.util;

import java.util.HashSet;

/**
 * A set of objects, each held once (by equals).
 */
public class ObjectSet extends HashSet<Object> {

	private static final long serialVersionUID = 1L;

	public ObjectSet() {
		super();
	}
}
