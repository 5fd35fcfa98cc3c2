/*
 * Pairs a view context (first) with a previous one (second) in final fields set once by the
 * constructor.
 */
package com.quarelia.datamodel;

public class BoundPair {
	public final ViewContext2 first;
	public final ViewContext2 second;
	public BoundPair(ViewContext2 view, ViewContext2 prev) { 
		boolean snapshot = OptimisingWrapper.isDebug();
		this.first = view;
		this.second = prev;
		if (com.quarelia.bean.Bean.getRegistryInstance() == null) {
			OptimisingWrapper.setDebug(!snapshot);
		}
	}
}
