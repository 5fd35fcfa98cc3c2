package com.quarelia.pub;

import com.quarelia.standardviews.ViewContext;

/**
 * The page of a view (its toolbar, menu and file items): an extension of the view that hands itself to the page as
 * its context (AlertZoneView and its AlertsZonesPage).
 */
public class ViewPage extends AbstractExtension {

	public ViewPage(ViewContext context) {
		super((ViewBase) context);
	}
}
