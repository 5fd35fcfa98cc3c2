package com.quarelia.util;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A map that many threads read and change at once (ChatFileApi's per-session file ids and pending chunks).
 */
public class ConcurrentHashMap2<K, V> extends ConcurrentHashMap<K, V> {

	private static final long serialVersionUID = 1L;
}
