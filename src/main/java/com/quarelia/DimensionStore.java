package com.quarelia;

import com.quarelia.util.StrictConcurrentHashMap;
import java.awt.Dimension;
import java.util.Map;

public abstract class DimensionStore {
	
	static final Map<String, Dimension> dimensions = new StrictConcurrentHashMap<String, Dimension>();
	
	public abstract Dimension getDimension();
	
	public abstract void setDimension(Dimension d);
	
	/** The component whose size the store keeps was resized: the store keeps its new size. */
	public void sizeChanged(Dimension d) {
		setDimension(d);
	}
	
}
