/*
 * Walks the chart element tree depth-first from the element given at construction. For each value
 * label that shows values, or that is a stack level node, it lays out the values over every
 * measure of the root element's shared measures.
 */
package com.quarelia.standardviews;

import java.util.HashSet;

import com.quarelia.standardviews.common.azalea.BarViewMeasures;
import com.quarelia.standardviews.common.azalea.ChartHit;
import com.quarelia.standardviews.common.azalea.CompositeView;
import com.quarelia.standardviews.common.azalea.SharedView;
import com.quarelia.util.Errors;

public class MeasureCollector extends ViewCommand {
    private final ChartHit chartHit;

    MeasureCollector(ChartHit chartHit) {
        this.chartHit = chartHit;
    }

    @Override
    public void apply() {
        visitMeasures(chartHit);
    }

    /**
     * A node that is both a value label and a composite is first handled as a label and then
     * descended into. Null children end their branch.
     */
    private void visitMeasures(ChartHit cv) {
        Errors.enforceNoStall();
        if (cv == null) {
            return;
        }
        if (cv instanceof ChartValueLabel) {
            collectMeasures((ChartValueLabel) cv);
        }
        if (cv instanceof CompositeView) {
            CompositeView p = (CompositeView) cv;
            for (int i = 0; i < p.children.size(); i++) {
                visitMeasures(p.children.getItemAt(i));
            }
        }
    }

    private void collectMeasures(ChartValueLabel cv) {
        if (!cv.shouldShowValues() && !(cv instanceof StackLevelNode)) {
            return;
        }

        // The measures always come from the root chartHit, not from cv, so every label is laid out
        // against the same measure count.
        SharedView shared = chartHit.getMeasures();
        new ValueLayoutChooser(cv, new HashSet(BarViewMeasures.range(shared.measures.measures.size())), true).layout();
    }
}
