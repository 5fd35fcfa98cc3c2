package com.quarelia.datamodel;

/**
 * The context in which a stream of node paths is filtered (com.quarelia.dm.json.FilteredStream).
 */
public interface ViewportLookup {
}
