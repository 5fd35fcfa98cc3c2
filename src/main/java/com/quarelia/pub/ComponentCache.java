/*
 * Holds two component lists and a string-to-string property map as public final collections that
 * callers change directly; reset empties all three together.
 */
package com.quarelia.pub;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ComponentCache {
	public final List<Component> components=new ArrayList<Component>();
	public final List<Component> pendingComponents=new ArrayList<Component>();
	public final Map<String,String> properties=new HashMap<String, String>();
	
	public ComponentCache() {
	}
	
	public void reset() {
		components.clear();
		pendingComponents.clear();
		properties.clear();
	}
}
