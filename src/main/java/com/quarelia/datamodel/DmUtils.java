package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Helpers of the data-mining models.
 */
public final class DmUtils {

	private DmUtils() {
	}

	/**
	 * Fills the target with items drawn at random from the source, each item at most once (again from the start when
	 * the source has fewer items than the target has places).
	 */
	public static <T> void sampleInto(final T[] source, final T[] target) {
		final List<T> pool = new ArrayList<T>();
		for (int i = 0; i < target.length; i++) {
			if (pool.isEmpty()) {
				Collections.addAll(pool, source);
				Collections.shuffle(pool);
			}
			target[i] = pool.remove(pool.size() - 1);
		}
	}

	/** Throws IllegalStateException where two of the fields share a name. */
	public static void checkUniqueNames(final List<FieldMeta> columns) {
		TableOps.checkUniqueNames(columns);
	}
}
