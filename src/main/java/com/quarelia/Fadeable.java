/*
 * Lets code that fades a component set and read its opacity, read its visibility and set its
 * active flag.
 */
package com.quarelia;

public interface Fadeable {
	public void setOpacity(float f);
	public float getOpacity();
	public boolean isVisible2();
	public void setActive(boolean b);
}
