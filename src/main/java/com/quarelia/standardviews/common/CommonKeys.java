package com.quarelia.standardviews.common;

import com.quarelia.IntegerPreference;
import com.quarelia.PreferenceRegistry;
import com.quarelia.StringPreference;
import com.quarelia.util.SortableName;

/**
 * The node options that the graph views share: the size and shape of a node, and the size mode that sizes each node
 * by its label.
 */
public final class CommonKeys {

	static final PreferenceRegistry preferences = new PreferenceRegistry();

	public static final IntegerPreference NODE_SIZE = preferences.addIntegerWithValue("graph.nodeSize", "graph", 20);

	public static final StringPreference NODE_SHAPE = preferences.addText("graph.nodeShape", "graph");

	public static final SortableName SIZE_BY_LABEL = new SortableName("byLabel");

	private CommonKeys() {
	}
}
