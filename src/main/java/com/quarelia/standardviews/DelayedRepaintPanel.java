package com.quarelia.standardviews;

import com.quarelia.standardviews.common.BaseStandardView2;

/** The delayed-repaint panel of a chart view: it shows the view and holds it for the controls placed on it. */
class DelayedRepaintPanel extends com.quarelia.DelayedRepaintPanel
{
	final BaseStandardView2 view;

	DelayedRepaintPanel(BaseStandardView2 view)
	{
		this.view = view;
	}
}
