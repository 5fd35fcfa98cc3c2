package com.quarelia.dm;

import com.quarelia.datamodel.AbstractVallProvider;

/** The values the Python block definition keeps for its blocks ({@link PythonBlockRegistry#getSchema()}). */
public class PythonCacheRunner extends AbstractVallProvider<BlockCacheEntry> {
}
