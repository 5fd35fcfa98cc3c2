/*
 * Forwards item selections to a Pareto options panel. On a selection it notifies the panel's
 * change listener with the event source, then asks the panel to update which parts are visible.
 */
package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.event.ChangeEvent;

class ItemSelectListener2 implements ItemListener {
    final ParetoOptionsPanel ParetoOptionsPanel;

    ItemSelectListener2(ParetoOptionsPanel ParetoOptionsPanel) {
    	this.ParetoOptionsPanel = ParetoOptionsPanel;
    }


    @Override
    public void itemStateChanged(ItemEvent e) {
        // Any state change other than SELECTED returns here, so a deselection triggers neither the
        // notification nor the visibility update.
        if (e.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        ParetoOptionsPanel.changeListener.stateChanged(new ChangeEvent(e.getSource()));
        ParetoOptionsPanel.updateVisibility();
    }


}
