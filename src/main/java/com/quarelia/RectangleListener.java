/*
 * A listener interface with two callbacks: one given a rectangle, one with no arguments.
 */
package com.quarelia;

import java.awt.Rectangle;

public interface RectangleListener {

	void rectangleChanged(Rectangle r);

	void notifyChanged();
}
