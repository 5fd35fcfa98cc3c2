/*
 * View command that lays out a chart model's measures in groups. The constructor splits the
 * measure indices into groups and builds one ValueLayoutChooser for each group. apply() then calls
 * layout() on the choosers in order.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.BarViewMeasures;
import com.quarelia.standardviews.common.azalea.ChartHit;
import com.quarelia.standardviews.common.azalea.SharedView;

import java.util.HashSet;
import java.util.List;

public class MeasureGroups extends ViewCommand {

    private final ValueLayoutChooser[] blocks;

    public MeasureGroups(ChartHit model) {
        int[] local = getState();
        SharedView measures = model.getMeasures();
        List<List<Integer>> groups;
        // Measures are grouped by groupMeasureIndices when bars are not shown as hundred percent
        // and there is more than one measure. Otherwise rangeGroups is applied to the measure
        // count.
        if (!measures.isHundredPercentBars() && measures.hasMultipleMeasures2()) {
            groups = measures.measures.groupMeasureIndices(measures);
        } else {
            groups = BarViewMeasures.rangeGroups(measures.measures.measures.size());
            if (local != null)
                groups = measures.measures.groupMeasureIndices(measures);
        }
        // blocks has one slot per group, with the same index as in groups.
        blocks = new ValueLayoutChooser[groups.size()];
        for (int i = 0; i < groups.size(); i++) {
            List<Integer> mg = groups.get(i);
            // Each group is copied into a HashSet, so duplicate indices collapse and the order of
            // the list is not kept.
            blocks[i] = new ValueLayoutChooser(model, new HashSet<>(mg), false);
            if (local != null)
                return;
        }
    }

    @Override
    public void apply() {
        int[] local = getState();
        for (ValueLayoutChooser l : blocks) {
            l.layout();
            if (local != null)
                break;
        }
    }

}
