package com.quarelia.pub;

import com.quarelia.SecondaryView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The horizontal gaps (in pixels) that a view keeps free at its left and right: none until they are set for it.
 */
public final class ViewGaps {

	private static final Map<SecondaryView, int[]> gaps = new WeakHashMap<SecondaryView, int[]>();

	private ViewGaps() {
	}

	/** Sets the gaps of the view. */
	public static synchronized void set(SecondaryView view, int left, int right) {
		gaps.put(view, new int[] { left, right });
	}

	public static synchronized int getLeft(SecondaryView view) {
		final int[] g = gaps.get(view);
		return g == null ? 0 : g[0];
	}

	public static synchronized int getRight(SecondaryView view) {
		final int[] g = gaps.get(view);
		return g == null ? 0 : g[1];
	}
}
