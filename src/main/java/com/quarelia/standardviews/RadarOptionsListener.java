/*
 * Copies the radar settings panel's check-box states into the shared view settings whenever one
 * changes, then applies those settings back through the owner's context. The labeled block tests
 * the event source against each box in turn. A match normally leaves the block, but when
 * RadarSettingsPanel.flags() is non-null the later tests still run. The two range-label boxes are
 * kept mutually exclusive.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.SharedView;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButton;

class RadarOptionsListener implements ItemListener
{
    final RadarSettingsPanel panel;
    
    RadarOptionsListener(final RadarSettingsPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public void itemStateChanged(final ItemEvent event) {
        final boolean trace = RadarSettingsPanel.flags() != null;
        // State change 2 is ItemEvent.DESELECTED; radio-button deselections are dropped so that a
        // switch within a group is handled once, by the selection event.
        if (event.getSource() instanceof JRadioButton && event.getStateChange() == 2) {
            return;
        }
        final SharedView view = this.panel.owner.getContext().getSettings();
        update: {
            if (event.getSource() == this.panel.extendToZeroBox) {
                view.layout.extendScalesToIncludeZero = this.panel.extendToZeroBox.isSelected();
                if (!trace) {
                    break update;
                }
            }
            if (event.getSource() == this.panel.colourSpokesBox) {
                view.radarOptions.colourSpokes = this.panel.colourSpokesBox.isSelected();
                if (!trace) {
                    break update;
                }
            }
            if (event.getSource() == this.panel.rangeLabelBox) {
                view.radarOptions.showRangeLabelOnSpokes = this.panel.rangeLabelBox.isSelected();
                if (!this.panel.rangeLabelBox.isSelected() || !this.panel.dataRangeLabelBox.isSelected()) {
                    break update;
                }
                // Clearing the other box fires its own item event, so that change is wrapped in
                // the panel's beginUpdate/endUpdate pair and the setting is cleared here directly.
                // Example: with data range labels on, ticking range labels leaves only range
                // labels on.
                this.panel.beginUpdate();
                this.panel.dataRangeLabelBox.setSelected(false);
                view.radarOptions.showDataRangeLabelOnSpokes = false;
                this.panel.endUpdate();
                if (!trace) {
                    break update;
                }
            }
            if (event.getSource() == this.panel.dataRangeLabelBox) {
                view.radarOptions.showDataRangeLabelOnSpokes = this.panel.dataRangeLabelBox.isSelected();
                if (!this.panel.dataRangeLabelBox.isSelected() || !this.panel.rangeLabelBox.isSelected()) {
                    break update;
                }
                this.panel.beginUpdate();
                this.panel.rangeLabelBox.setSelected(false);
                view.radarOptions.showRangeLabelOnSpokes = false;
                this.panel.endUpdate();
                if (!trace) {
                    break update;
                }
            }
            if (event.getSource() == this.panel.padSpokesBox) {
                view.radarOptions.padSpokesAtCenter = this.panel.padSpokesBox.isSelected();
                if (!trace) {
                    break update;
                }
            }
            if (event.getSource() == this.panel.nullsAsZeroBox) {
                view.radarOptions.treatNullsAsZero = this.panel.nullsAsZeroBox.isSelected();
            }
        }
        // Runs for every event that got past the deselection check, even when no box matched, in
        // which case the settings are reapplied unchanged.
        this.panel.owner.getContext().applySettings(view);
    }
}
