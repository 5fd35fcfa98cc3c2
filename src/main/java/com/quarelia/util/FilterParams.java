/*
 * Holds a filter type code with paired gain, offset and scale values. The shorter constructors
 * fill the values they don't take with 0. The copy constructor also resets SimplifiedPath's pass
 * mode when Bean has no registry instance.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;

public class FilterParams {
	public int type;
	public float gainA;
	public float gainB;
	public float offsetA;
	public float offsetB;
	public float scaleA;
	public float scaleB;

	FilterParams(int type) {
		this(type, 0f, 0f, 0f, 0f, 0f, 0f);
	}

	FilterParams(int type, float gainA, float gainB) {
		this(type, 0f, 0f, 0f, 0f, gainA, gainB);
	}

	FilterParams(int type, float offsetA, float offsetB, float scaleA, float scaleB) {
		this(type, offsetA, offsetB, 0f, 0f, scaleA, scaleB);
	}

	FilterParams(int type, float offsetA, float offsetB, float scaleA, float scaleB, float gainA, float gainB) {
		this.type = type;
		this.gainA = gainA;
		this.gainB = gainB;
		this.offsetA = offsetA;
		this.offsetB = offsetB;
		this.scaleA = scaleA;
		this.scaleB = scaleB;
	}

	FilterParams(FilterParams source) {
		// Read before copying: when there is no registry, single-pass is set to the opposite of
		// this earlier multi-pass reading.
		boolean multiPass = SimplifiedPath.isMultiPass();
		type = source.type;
		gainA = source.gainA;
		gainB = source.gainB;
		offsetA = source.offsetA;
		offsetB = source.offsetB;
		scaleA = source.scaleA;
		scaleB = source.scaleB;
		if (Bean.getRegistryInstance() == null)
			SimplifiedPath.setSinglePass(!multiPass);
	}

	/**
	 * Type codes 0 and 4 count as inactive, and every other code counts as active.
	 */
	boolean isActive() {
		return (type != 4) && (type != 0);
	}
}
