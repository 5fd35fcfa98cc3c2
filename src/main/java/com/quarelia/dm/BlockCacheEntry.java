package com.quarelia.dm;

/**
 * The value that the Python block definition keeps for a block ({@link PythonBlockRegistry#getSchema()}); nothing in
 * the tree reads a member of it, so it has none.
 */
public class BlockCacheEntry {
}
