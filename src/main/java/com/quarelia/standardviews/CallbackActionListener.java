/*
 * Forwards each action event from a Swing component to the given settings panel, which commits its
 * settings; the event itself is ignored.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CallbackActionListener implements ActionListener
{
    final ViewSettingsPanel viewSettingsDlg;

    CallbackActionListener(ViewSettingsPanel viewsettingspanel)
    {
        viewSettingsDlg = viewsettingspanel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        viewSettingsDlg.commitSettings();
    }
}
