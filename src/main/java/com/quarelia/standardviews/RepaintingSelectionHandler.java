/*
 * A ShapeUnion that, after the normal area refresh, also repaints the view's editor panel.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.ChartModel;
import com.quarelia.standardviews.common.ShapeUnion;

class RepaintingSelectionHandler extends ShapeUnion {
    RepaintingSelectionHandler(final ViewContext2 view, final ChartModel chartModel) {
        super(chartModel);
        this.view = view;
    }
    
    @Override
    public void refreshArea() {
        super.refreshArea();
        // Either the editor or its panel may be null, and then only the superclass refresh
        // happens.
        if (this.view.editor != null && this.view.editor.getPanel() != null) {
            this.view.editor.getPanel().repaint();
        }
    }
    
    final ViewContext2 view;
}
