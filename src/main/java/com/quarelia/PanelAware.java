package com.quarelia;

import com.quarelia.standardviews.common.RangeSelectorPanel;

/**
 * A chart that wants to know the {@link RangeSelectorPanel} that holds it.
 */
public interface PanelAware {
	void setPanel(RangeSelectorPanel panel);
}
