/*
 * Named node holding an ordered, growable list of child markers, added one at a time.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.List;

public class NamedNode2 implements MarkerInterface {
	
	private final String name;
	private final List<MarkerInterface> children;
	
    NamedNode2(String name) {
    	String[] cachedNames = LabeledItem4.getCachedNames();
        this.name = name;
        children = new ArrayList<>();
        if (cachedNames != null)
        	com.quarelia.bean.Bean.setRegistryNames(new String[5]);
    }
	public String getName() {
		
		return name;
	}

	void addChild(MarkerInterface child) {
		children.add(child);		
	}
	/**
	 * Returns the live list itself, so a caller's changes to it show in the node.
	 */
	public List<MarkerInterface> getChildren() {
		return children;
	}

}
