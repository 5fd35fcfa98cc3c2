package com.quarelia;

/** The kinds of change to a view that the views showing it react to. */
public class ViewChangeKeys
{
	/** A change of the view itself (which view is shown, or its settings as a whole). */
	public static final OrderedName VIEW_KEY = new OrderedName("view.view");
}
