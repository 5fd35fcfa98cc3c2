package com.quarelia.standardviews.common;

import com.quarelia.DataTable2;
import com.quarelia.Key2;
import com.quarelia.ListPanel;
import com.quarelia.PanelSource;
import com.quarelia.Property;

/**
 * The list of statistics that the stats panel's popup offers: one check box per statistic of the row
 * shown, checked where the panel's stats filter lists it. It sits in the popup menu that the list
 * itself makes ({@code getPopupMenu()}).
 */
class StatsListPanel extends ListPanel {

    final StatsPanel panel;

    StatsListPanel(StatsPanel panel, DataTable2 context, PanelSource panelSource, Property property, Key2 owner, boolean attach) {
        super(context, panelSource, property, owner, attach);
        this.panel = panel;
    }
}
