package com.quarelia.standardviews.common;

/**
 * The shapes of a standard view's chart window, as its freehand drawing tool ({@link FreehandTool}) takes them: the
 * tool draws its path on the window's chart and selects the shapes under it.
 */
public class BaseStandardWindow2 extends ShapeUnion
{
	public BaseStandardWindow2(final ChartModel model)
	{
		super(model);
	}
}
