/*
 * Tells the page setup panel to update its setting on every item state change, whatever the event.
 */
package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeListener5 implements ItemListener
{
    final PageSetupDialogPanel panel;

    ItemChangeListener5(PageSetupDialogPanel panel)
    {
        this.panel  = panel;
    }

    @Override
    public void itemStateChanged(ItemEvent itemEvent)
    {
        this.panel.updateSetting();
    }
}
