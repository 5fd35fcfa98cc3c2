/*
 * Builds and configures minor windows by matching the requested link name against the texts of two
 * ChartKind entries. displayName yields a new DataView, endTime yields a context from the azalea
 * model, and any other name yields null. Only displayName gets configuration, which opens a window
 * for the session model's definition at the minor window's position.
 */
package com.quarelia.standardviews;

import com.quarelia.pub.ChartKind;
import com.quarelia.pub.MinorWindow;
import com.quarelia.pub.SessionView;
import com.quarelia.pub.ViewFactory2;
import com.quarelia.standardviews.common.azalea.ViewBase2;
import com.quarelia.standardviews.common.azalea.ViewConstants;

/**
 * Handles the minor windows opened from the base view
 *
 */
class WindowActionsHandler extends ViewFactory2 {

    final ViewBase2 azaleaModel;

    final PieChartType parent;

    WindowActionsHandler(final PieChartType parent, final ViewBase2 azaleaModel) {
        super();
        this.parent = parent;
        this.azaleaModel = azaleaModel;
    }

    @Override
    public SessionView createPanel(final String linkName, final int config) {
        if (linkName.equals(ChartKind.displayName.getText())) {
            return new DataView();
        }
        if (linkName.equals(ChartKind.endTime.getText())) {
            return this.azaleaModel.createContext();
        }
        return null;
    }

    @Override
    protected void configure(final String linkName, final MinorWindow parent) {
        if (linkName.equals(ChartKind.displayName.getText())) {
            ViewConstants.displayName.openWindow(parent.getSession().getModel().getDefinition(), parent.getPosition(), null);
        }
    }
}
