package com.quarelia.datamodel;

/**
 * The context in which a stream of node paths is filtered (com.quarelia.dm.json.FilteredStream): how the records
 * at each path look, for a scorer of the paths ({@link OptionsRanker}).
 */
public interface ViewportLookup {

	/** How the records at the path look (x: how often the path occurs; label: the first value seen there). */
	Viewport viewportOf(NodePath path);
}
