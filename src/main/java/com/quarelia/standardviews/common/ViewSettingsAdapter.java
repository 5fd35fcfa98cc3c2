/*
 * Links a chart model's node to the shared name-filter behaviour. The filter is hidden when
 * node.getChildren() is false. The node's label text counts as a custom value unless it is null or
 * equals the text of Constants.MissingValue.
 */
package com.quarelia.standardviews.common;

import com.quarelia.Constants;
import com.quarelia.NodeProperty;
import com.quarelia.pub.SessionView;
import com.quarelia.standardviews.AbstractViewNameFilter;

class ViewSettingsAdapter extends AbstractViewNameFilter {
	
    final ChartModel owner;
    
    ViewSettingsAdapter(ChartModel owner, SessionView view, NodeProperty property, boolean tabular) {
    	super(view, property, tabular);
    	this.owner = owner;
    }
    
    @Override
    protected boolean isHidden() {
    	return !this.owner.node.getChildren();
    }

    @Override
    protected boolean hasCustomValue() {
    	// Checks for null first so equals is never called on a missing label.
    	return this.owner.node.getLabelText() != null && !this.owner.node.getLabelText().equals(Constants.MissingValue.getText());
    }

    @Override
    protected String getCustomValue() {
    	return this.owner.node.getLabelText();
    }
}
