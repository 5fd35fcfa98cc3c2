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
        if (itemEvent.getSource() instanceof JRadioButton && itemEvent.getStateChange() == 2) {
            return;
        }
        final SharedView oldBean = OverallValueControls.getView(this.owner).getViewOptions().copy();
        if (itemEvent.getSource() == this.owner.showInDataTitlesBox && this.owner.showInDataTitlesBox.isVisible()) {
            oldBean.measures.showOverallValueInDataTitles = this.owner.showInDataTitlesBox.isSelected();
            if (selections != null) {
            	OverallValueControls.getEditor(this.owner).applyOptions(oldBean);
                return;
            }
        }
        if (itemEvent.getSource() == this.owner.showInToolbarsBox && this.owner.showInToolbarsBox.isVisible()) {
            oldBean.measures.showOverallValueInToolbars = this.owner.showInToolbarsBox.isSelected();
        }
        OverallValueControls.getEditor(this.owner).applyOptions(oldBean);
    }
}
