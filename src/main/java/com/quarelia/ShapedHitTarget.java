/*
 * Pairs a hit flag with a shape; implementers supply both values.
 */
package com.quarelia;

import java.awt.Shape;

public interface ShapedHitTarget {
	boolean isHit();

	Shape getShape();
}
