package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Switches the save dialog between its simple and its full view when the simple check box is
 * toggled: the selected filter is shown again under the title of the new view.
 */
class SimpleCheckListener implements ItemListener
{
    final SaveDialog dialog;

    SimpleCheckListener( SaveDialog dialog )
    {
        this.dialog = dialog;
    }

    @Override
    public void itemStateChanged( ItemEvent e )
    {
        dialog.refreshSelectedFilter();
    }
}
