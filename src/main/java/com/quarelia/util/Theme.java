package com.quarelia.util;

import java.awt.Color;

public interface Theme {
	
	ThemeColor getShade(float alpha);
	Color getForegroundColor();
	Color getBackgroundColor();
	Color getBorderColor();
	boolean isEnabled();
	

}
