package com.quarelia;

/**
 * A scroll bar as the viewports and its step actions see it ({@link ZoomPanViewport}, {@link ZoomPanModel},
 * {@link StepAction}): its value is the position of the view in [0, 1], its maximum the extent of the view (the
 * part of the content in view), see {@link DefaultRangeModel}.
 */
public interface ScrollBarModel extends GestureSource
{
	boolean isEnabled ();

	/** Whether the bar runs the other way: its value counts from the far end. */
	boolean isInverted ();

	/** The amount of one small step (unit -1 back, 1 forward). */
	double valueAt (int unit);

	/** The amount of one large (page) step (unit -1 back, 1 forward). */
	double stepAt (int unit);
}
