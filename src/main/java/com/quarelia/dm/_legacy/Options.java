package com.quarelia.dm._legacy;

import com.jacob.com.Dispatch;

/**
 * The page setup of a presentation driven through COM automation ({@link Document2#getOptions()}): the size of
 * its slides, in points, that the pasted charts are fitted to.
 */
public class Options extends AutomationBase {

	Options(Dispatch dispatch) {
		super(dispatch);
	}

	public double getWidth() throws Exception {
		return getValue("SlideWidth").toDouble();
	}

	public double getHeight() throws Exception {
		return getValue("SlideHeight").toDouble();
	}
}
