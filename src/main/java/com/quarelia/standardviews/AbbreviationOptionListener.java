/*
 * Turns check box and radio button changes into saved abbreviation settings. Each change takes a
 * copy of the shared view from the chart-type settings, sets the automatic or the consistent
 * abbreviation flag from the matching box, and saves that copy through the chart types' writer.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.SharedView;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButton;

class AbbreviationOptionListener implements ItemListener {

  final ChartTypes chartTypes;

  AbbreviationOptionListener(final ChartTypes chartTypes0) {
    chartTypes = chartTypes0;
  }

  @Override
  public void itemStateChanged(final ItemEvent event) {
    final int[] sentinel = ArrayCacheView.getCache();
    // Radio buttons fire a deselect event as well as a select event, so dropping the deselect
    // leaves one save for each choice.
    if (event.getSource() instanceof JRadioButton && event.getStateChange() == ItemEvent.DESELECTED)
      return;

    final SharedView sharedView = ChartTypes.readSettings(chartTypes).getSharedView().copy();

    if (event.getSource() == chartTypes.automaticBox) {
      sharedView.measures.automaticNumericAbbreviation = chartTypes.automaticBox.isSelected();
      if (sentinel == null) {
        ChartTypes.writerFor(chartTypes).save(sharedView);
        return;
      }
    }

    // Consistent abbreviation is stored as true only while the automatic box is also selected.
    if (event.getSource() == chartTypes.consistentBox)
      sharedView.measures.consistentAbbreviation = chartTypes.consistentBox.isSelected() && chartTypes.automaticBox.isSelected();

    ChartTypes.writerFor(chartTypes).save(sharedView);
  }

}
