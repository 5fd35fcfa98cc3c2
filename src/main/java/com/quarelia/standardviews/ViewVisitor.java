/*
 * View command that walks a chart model tree from the root it was built with. An OverlayLabelView
 * has its measures laid out by a new MeasureGroups. A CompositeView's children are visited
 * recursively in index order.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.ChartHit;
import com.quarelia.standardviews.common.azalea.CompositeView;
import com.quarelia.standardviews.common.azalea.OverlayLabelView;
import com.quarelia.util.Errors;

public class ViewVisitor extends ViewCommand {

    private final ChartHit model;

    ViewVisitor(ChartHit model) {
        this.model = model;
    }

    @Override
    public void apply() {
        dispatch(model);
    }

    private void dispatch(ChartHit model) {
    	int[] local;
    	int i, size;

    	local = getState();
        Errors.enforceNoStall();
        // A null model or null child is skipped without error.
        if (model == null) return;

        if (model instanceof OverlayLabelView) {
            new MeasureGroups(model).apply();
            // When getState() is null, an overlay view ends the visit of its node, so if it is
            // also a CompositeView its children are not visited.
            if (local == null) return;
        }
        if (model instanceof CompositeView) {
        	// size is read once before the loop starts, so children added during the walk are not
        	// visited.
        	for (i=0, size=((CompositeView) model).children.size(); i<size; i++) {
        		dispatch(((CompositeView) model).children.getItemAt(i));
        		if (local != null) return;
        	}
        }
    }
}
