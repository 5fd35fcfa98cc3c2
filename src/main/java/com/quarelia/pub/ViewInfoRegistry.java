package com.quarelia.pub;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The version info of the view items: an item gets the current view version when it is first asked for, and keeps it.
 */
public final class ViewInfoRegistry {

	public static final ViewInfoRegistry INSTANCE = new ViewInfoRegistry();

	private final Map<ViewItemRef, ViewVersion> infos = new ConcurrentHashMap<ViewItemRef, ViewVersion>();

	private ViewInfoRegistry() {
	}

	/** The version info of the view item. */
	public ViewVersion getInfo(ViewItemRef ref) {
		return infos.computeIfAbsent(ref, r -> new ViewVersion());
	}
}
