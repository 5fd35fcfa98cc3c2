/*
 * Dimension-list editor for a shared view's breakdown splits. getGroupFor flattens each appending
 * breakdown into its options, so the list shows them directly. populateGroup wraps the edited list
 * back into one appending breakdown and stores it on the view. After an edit, the view's splits
 * therefore hold a single appending level.
 */
package com.quarelia.standardviews;

import com.quarelia.Breakdown;
import com.quarelia.ChartType;
import com.quarelia.standardviews.common.azalea.AbstractDimensionList;
import com.quarelia.standardviews.common.azalea.AzaleaPane;
import com.quarelia.standardviews.common.azalea.MultilevelBreakdownOptions;
import com.quarelia.standardviews.common.azalea.SharedView;

import java.util.ArrayList;
import java.util.Iterator;

class BreakdownSplitsEditor extends AbstractDimensionList {

    BreakdownSplitsEditor(
            SplitsPanel owner,
            AzaleaPane pane,
            String paneTitle, String paneSubtitle, boolean noneAllowed, String addButtonLabel, String removeButtonLabel,
            String iconResourceName, boolean allowEmpty, boolean beans, int listHeightPixels) {
        super(pane, paneTitle, paneSubtitle, noneAllowed, addButtonLabel, removeButtonLabel, iconResourceName, allowEmpty, beans, listHeightPixels);
        this.owner = owner;
    }

    @Override
    protected MultilevelBreakdownOptions getGroupFor(SharedView sharedView) {
        // The labels are only tested against null; a non-null array makes the loop stop after the
        // first level.
        String[] state = SplitsPanel.getLabels();

        // Build a new container, exposing the options of appending breakdowns
        MultilevelBreakdownOptions dimensions = new MultilevelBreakdownOptions();
        for (Iterator i = sharedView.breakdownSplits.levels.iterator();
                i.hasNext();) {
            Breakdown breakdown =(Breakdown)i.next();

            // If this breakdown is an appending one, show its options rather
            // than the wrapping 'Appending' level
            if (breakdown.type == ChartType.APPENDING) {
                // Example with null labels: levels [A, Appending(B, C), D] give [A, B, C, D]. With
                // non-null labels, an appending first level contributes its options and then the
                // breakdown itself.
                dimensions.levels.addAll(breakdown.appendingOptions);
                if (state != null)
                	dimensions.levels.add(breakdown);
            } else {
                dimensions.levels.add(breakdown);
            }
            if (state != null)
            	break;
        }
        return dimensions;
    }

    @Override
    protected void populateGroup(MultilevelBreakdownOptions items, SharedView sharedView) {
        // Wrap them in an appending breakdown
        Breakdown newBreakdown = new Breakdown();
        newBreakdown.type = ChartType.APPENDING;
        // Copies the edited list, so later changes to items.levels leave the stored breakdown
        // unchanged.
        newBreakdown.appendingOptions = new ArrayList(items.levels);

        // Wrap the appending breakdown in a container
        MultilevelBreakdownOptions sharedViewDimensions = new MultilevelBreakdownOptions();
        // The container holds just this one level; any earlier splits on the view are replaced,
        // not merged.
        sharedViewDimensions.levels.add(newBreakdown);

        // Store the result
        sharedView.breakdownSplits = sharedViewDimensions;
    }
    
    final SplitsPanel owner;
}
