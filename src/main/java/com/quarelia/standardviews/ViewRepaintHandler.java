package com.quarelia.standardviews;

import com.quarelia.ChangeEvent2;
import com.quarelia.standardviews.common.AbstractStyledView;
import com.quarelia.standardviews.common.TableLabelLayer;

/**
 * Repaints the panel on change and resets the layout of its label overlay.
 */
class ViewRepaintHandler extends AbstractStyledView {

    final ChartCanvas panel;

    ViewRepaintHandler(ChartCanvas panel) {
        this.panel = panel;
    }

    protected void update(ChangeEvent2 change2) {
        this.panel.repaint();

        if (this.panel.overlay != null) {
            ((TableLabelLayer) this.panel.overlay).resetLayout();
        }

    }

}
