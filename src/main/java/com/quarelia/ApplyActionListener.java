package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener implements ActionListener
    {
        final ApplyPanel owner;

        // Set when the listener applies a device setting of a view
        final ViewContext2 view;
        final ValueListener3 selection;
        final DeviceRef context;

        ApplyActionListener(ApplyPanel owner)
        {
            this.owner = owner;
            this.view = null;
            this.selection = null;
            this.context = null;
        }

        ApplyActionListener(ViewContext2 view, ValueListener3 selection, DeviceRef context)
        {
            this.owner = null;
            this.view = view;
            this.selection = selection;
            this.context = context;
        }

        @Override public void actionPerformed(ActionEvent e)
        {
            if (this.view != null)
            {
                if (!ExpandablePanel.checkAccess(this.view, this.selection, this.view))
                    return;
                SettingsHelper.setBooleanSettingWithCallback(view.settings, context, false, true, SearchFormUpdater.stateBase);
                return;
            }
            this.owner.apply();
        }
    }
