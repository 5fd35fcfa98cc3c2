package com.quarelia.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Values kept for the whole program and shared by its workspaces; emptied when a workspace's model is destroyed
 * (WorkspacePanel).
 */
public final class GlobalCache {

	public static final GlobalCache shared = new GlobalCache();

	private final Map<Object, Object> values = new ConcurrentHashMap<Object, Object>();

	private GlobalCache() {
	}

	/** Forgets every value. */
	public void clear() {
		values.clear();
	}
}
