package com.quarelia.util;

/**
 * The value that a cache hands out for a key ({@link Handled#getHandle()}, ResourceCache2.acquire): a view attached
 * to the cache entry that holds it.
 */
public abstract class Handle extends AttachedView {
}
