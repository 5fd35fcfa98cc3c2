/*
 * Action listener that finds the MinorWindow holding the parent pane's button and triggers that
 * window's dialog button; with no window, it does nothing. When the window's panel is a
 * WelcomeFlags that is ready or locked, the panel is enabled and a ButtonClickRunnable is
 * scheduled with a delay of 150. That path returns early only when overlay settings exist;
 * otherwise the dialog button is also clicked immediately.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.Bean;
import com.quarelia.pub.ActionRegistry;
import com.quarelia.pub.DeviceActions;
import com.quarelia.pub.MinorWindow;
import com.quarelia.pub.WelcomeFlags;
import com.quarelia.util.EdtUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Records the device choice of the enclosing window and clicks its dialog button.
 */
class OverlaySettingsListener implements ActionListener {

    OverlaySettingsListener(final OverlayPane parent_pane)
    {
        this.parentPane = parent_pane;
    }

    @Override
    public void actionPerformed(final ActionEvent e)
    {
        final Bean[] b = OverlayPane.getSettings();
        final MinorWindow w = MinorWindow.findWindow(parentPane.button);
        if (w == null) {
            return;
        }
        final ActionRegistry registry = w.getContext().controller;
        ActionRegistry.getAction(DeviceActions.QD_DEVICE_CHOICE, w.getSettings().title.text);
        if (w.getPanel() instanceof WelcomeFlags
                && (((WelcomeFlags) w.getPanel()).isReady3() || ((WelcomeFlags) w.getPanel()).isLocked()))
        {
        	w.getPanel().setEnabled2(true);
        	EdtUtil.invokeAfter(new ButtonClickRunnable(this, registry), 150);
        	if (b != null)
        	{
        		return;
        	}
        }
        registry.dialog.doClick();
    }

    final OverlayPane parentPane;
}
