package com.quarelia.standardviews;

import java.util.TreeSet;

/**
 * An {@link EffectsModel} made of named nodes, each of which the {@link ColourEffectsPanel} gives a colour row
 * of its own. A {@link StandardView6} is one.
 */
public interface NodeEffectsModel extends EffectsModel {

	/** The names of the model's nodes, sorted. */
	TreeSet getSortedNodeNames();
}
