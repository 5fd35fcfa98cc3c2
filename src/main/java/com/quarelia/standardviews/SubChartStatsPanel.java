/*
 * A stats panel for a sub-chart whose default statistics list holds one entry: the name of
 * SettingRegistry.DEFAULT_OPTION.
 */
package com.quarelia.standardviews;

import com.quarelia.SettingRegistry;
import com.quarelia.pub.SessionView;
import com.quarelia.standardviews.common.StatsPanel;

import java.util.ArrayList;
import java.util.List;

class SubChartStatsPanel
        extends StatsPanel {

    SubChartStatsPanel(SubChartView viewModel, SessionView vo) {
        super(vo);
    }

    // Default stats
    @Override
    protected List<String> defaultStats() {
        // A fresh mutable list on every call, so each caller gets its own single-name copy.
        List<String> p = new ArrayList<String>();
        p.add(SettingRegistry.DEFAULT_OPTION.getName());
        return p;
    }
}
