/*
 * Declares a transformation that acts on a float array in place and can describe itself.
 */
package com.quarelia.util;

public interface Transformable {

	public void apply(float[] data);

	public String describe();
}
