package com.quarelia.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import com.quarelia.standardviews.common.CachedRenderer;

/**
 * The cached renderings of the views: each CachedRenderer registers its offscreen image here, and
 * {@link #invalidate()} makes all of them draw afresh, as after the cell decorators change (ResourceCache).
 */
public final class RenderCache {

	public static final RenderCache INSTANCE = new RenderCache();

	private final Map<CachedRenderer, Boolean> renderers = Collections.synchronizedMap(new WeakHashMap<CachedRenderer, Boolean>());

	private RenderCache() {
	}

	public void register(final CachedRenderer renderer) {
		renderers.put(renderer, Boolean.TRUE);
	}

	public void invalidate() {
		final List<CachedRenderer> current;
		synchronized (renderers) {
			current = new ArrayList<CachedRenderer>(renderers.keySet());
		}
		for (final CachedRenderer renderer : current) {
			renderer.clearCache();
		}
	}
}
