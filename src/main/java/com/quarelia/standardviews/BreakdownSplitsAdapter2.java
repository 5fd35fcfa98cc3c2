/*
 * Binds a generic dimension list to the breakdownSplits options of a SharedView. getGroupFor reads
 * those options and populateGroup writes a new set back. The constructor passes its display
 * arguments to the superclass and keeps the settings panel as owner.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.AzaleaPane;
import com.quarelia.standardviews.common.azalea.AbstractDimensionList;
import com.quarelia.standardviews.common.azalea.MultilevelBreakdownOptions;
import com.quarelia.standardviews.common.azalea.SharedView;

class BreakdownSplitsAdapter2 extends AbstractDimensionList {

  final RadarSettingsPanel owner;

  BreakdownSplitsAdapter2(RadarSettingsPanel sender, AzaleaPane pane, String baseText,
          String emptyText, boolean horizontal, String header1Text,
          String header2Text, String summaryAlt, boolean unlimited,
          boolean any, int maxLevels) {
    super(pane, baseText, emptyText, horizontal, header1Text, header2Text, summaryAlt, unlimited, any, maxLevels);
    this.owner = sender;
  }

  @Override
  protected MultilevelBreakdownOptions getGroupFor(SharedView g) {
    return g.breakdownSplits;
  }

  @Override
  protected void populateGroup(MultilevelBreakdownOptions bg, SharedView g) {
    // Stores the given object itself in the view, so the view and the caller share the same
    // options instance from then on.
    g.breakdownSplits = bg;
  }
}
