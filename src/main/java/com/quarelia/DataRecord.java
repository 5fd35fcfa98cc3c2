/*
 * Abstract base for records read from a BinaryReader. load records the record's index in slot and
 * then hands parsing to the subclass's read with the same label, empty-as-NaN and end-position
 * arguments. A static cache key is shared by every record and is set to the empty string at class
 * load if it has no value yet.
 */
package com.quarelia;

import java.io.IOException;

import com.quarelia.bean.Bean;

public abstract class DataRecord extends ItemHolder {

	protected DataRecord() {
	}

	abstract public FeatureType getType();
	
	public void load(int index, BinaryReader reader,
			boolean useLabels, boolean exportEmptyAsNaN, long endPos) throws IOException {
		String s = getCacheKey();
		
		this.slot = index;
		
		read(reader, useLabels, exportEmptyAsNaN, endPos);
		
		if (null == Bean.getRegistryInstance()) {
		    setCacheKey("");
		}
	}
	
	protected abstract void read(BinaryReader reader,
			boolean useLabels, boolean exportEmptyAsNaN, long endPos) throws IOException;

	static {
		if (null == getCacheKey()) {
			setCacheKey("");
		}
	}
	
	/**
	 * Stays -1 until load assigns the record's index.
	 */
	protected int slot = -1;

	private static String cacheKey;
	
	public static void setCacheKey(String newValue)
	{
	
		cacheKey = newValue;
	}

	public static String getCacheKey()
	{
	
		return cacheKey;
	}
	

}
