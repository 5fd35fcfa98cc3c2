package com.quarelia;

import java.awt.Rectangle;

public interface BoundsListener {
	public void rectangleChanged(Rectangle rect);
	
	public void notifyChanged();
}
