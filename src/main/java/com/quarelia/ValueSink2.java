/*
 * Single-method callback receiving a target value, its PolylineList format and named parameters.
 */
package com.quarelia;

import com.quarelia.util.PolylineList;

import java.util.Map;

public interface ValueSink2 {

	public void applyValues (Object targetValue, PolylineList targetFormat, Map<String,Object> params);

}
