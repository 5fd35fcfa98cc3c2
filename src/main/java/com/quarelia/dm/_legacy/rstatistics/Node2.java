/*
 * Generic holder linking a parent item with a map of parameter values. Both fields are public and
 * left null by the no-argument constructor.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.ParameterDefinition;

import java.util.HashMap;

public class Node2<D extends Definition<D, S, C>, S extends Item<D, S, C>, C extends RStatisticsPanel<D, S, C>> {
	public S parent;
	/**
	 * Keyed by parameter definition; the map passed in is stored, not copied.
	 */
	public HashMap<ParameterDefinition, Object> properties;
	
	public Node2() {
	}
	
	public Node2(S p, HashMap<ParameterDefinition, Object> data) {
		parent	= p;
		properties	= data;
	}

}
