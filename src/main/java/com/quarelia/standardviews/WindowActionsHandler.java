package com.quarelia.standardviews;

import com.quarelia.PanelContext;
import com.quarelia.pub.ChartKind;
import com.quarelia.pub.MinorWindow;
import com.quarelia.pub.MinorWindowFactory;
import com.quarelia.pub.SessionView;
import com.quarelia.standardviews.common.azalea.AzaleaView;
import com.quarelia.standardviews.common.azalea.ViewConstants;

/**
 * Handles the minor windows opened from the base AzaleaView
 *
 */
class WindowActionsHandler extends MinorWindowFactory {

    final AzaleaView azaleaModel;

    final PieChartType parent;

    WindowActionsHandler(final PieChartType parent, final AzaleaView azaleaModel) {
        super();
        this.parent = parent;
        this.azaleaModel = azaleaModel;
    }

    @Override
    public SessionView createPanel(final String linkName, final PanelContext config) {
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
