/*
 * Turns checkbox changes in an OverallValueControls panel into edited options: it copies the
 * view's current SharedView, sets the measure flag for whichever visible control fired, and hands
 * the copy to the editor's applyOptions.
 */
package com.quarelia.standardviews.common.azalea;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButton;

class OverallValueOptionListener implements ItemListener
{
    final OverallValueControls owner;
    
    OverallValueOptionListener(final OverallValueControls owner) {
        this.owner = owner;
    }
    
    @Override
    public void itemStateChanged(final ItemEvent itemEvent) {
        final int[] selections = ViewDebugHelper.getFlags();
        // State change 2 is ItemEvent.DESELECTED, so radio-button deselections are skipped and a
        // group switch is applied once, from the newly selected button.
        if (itemEvent.getSource() instanceof JRadioButton && itemEvent.getStateChange() == 2) {
            return;
        }
        // Changes are made to a copy, so the live options change only through applyOptions.
        final SharedView oldBean = OverallValueControls.getView(this.owner).getViewOptions().copy();
        if (itemEvent.getSource() == this.owner.showInDataTitles && this.owner.showInDataTitles.isVisible()) {
            oldBean.measures.showOverallValueInDataTitles = this.owner.showInDataTitles.isSelected();
            // When debug flags are present, the options are applied at once and the toolbar check
            // is skipped.
            if (selections != null) {
            	OverallValueControls.getEditor(this.owner).applyOptions(oldBean);
                return;
            }
        }
        if (itemEvent.getSource() == this.owner.showInToolbars && this.owner.showInToolbars.isVisible()) {
            oldBean.measures.showOverallValueInToolbars = this.owner.showInToolbars.isSelected();
        }
        OverallValueControls.getEditor(this.owner).applyOptions(oldBean);
    }
}
