/*
 * Transforms or reduces a stream of doubles; the array defaults wrap the input with Arrays.stream,
 * and transform collects its result into a new array.
 */
package com.quarelia.datamodel;

import java.util.Arrays;
import java.util.stream.DoubleStream;

public interface DoubleStreamTransform {
	DoubleStream transform(DoubleStream src);

	double reduce3(DoubleStream src);

	default double[] transform(final double[] src) {
		return transform(Arrays.stream(src)).toArray();
	}

	default double reduce2(final double[] src) {
		return reduce3(Arrays.stream(src));
	}
}
