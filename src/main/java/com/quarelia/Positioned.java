/*
 * Contract for objects that report a screen point and an active flag.
 */
package com.quarelia;

import java.awt.Point;

public interface Positioned {
	public Point getPoint();	
	public boolean isActive();
}
