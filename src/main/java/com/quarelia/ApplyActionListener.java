/*
 * Action listener with three modes, chosen by the constructor used: apply a menu's own settings,
 * set a device setting on a view after an access check, or call the owner panel's apply. Each
 * constructor fills only its own fields and leaves the rest null. actionPerformed picks the mode
 * by testing menu first, then view, and otherwise falls through to owner.
 */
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

        // Set when the listener applies the settings of a menu
        final MenuComponent menu;

        /**
         * Owner mode: with menu and view both null, actionPerformed reaches the final
         * owner.apply() call.
         */
        ApplyActionListener(ApplyPanel owner)
        {
            this.owner = owner;
            this.view = null;
            this.selection = null;
            this.context = null;
            this.menu = null;
        }

        ApplyActionListener(MenuComponent menu)
        {
            this.owner = null;
            this.view = null;
            this.selection = null;
            this.context = null;
            this.menu = menu;
        }

        ApplyActionListener(ViewContext2 view, ValueListener3 selection, DeviceRef context)
        {
            this.owner = null;
            this.view = view;
            this.selection = selection;
            this.context = context;
            this.menu = null;
        }

        @Override public void actionPerformed(ActionEvent e)
        {
            if (this.menu != null)
            {
                // A menu whose settings are null is left as it is.
                if (menu.getSettings() == null)
                    return;
                menu.apply(menu.getSettings());
                return;
            }
            if (this.view != null)
            {
                // When the access check fails, the method returns without touching the device
                // setting.
                if (!ExpandablePanel.checkAccess(this.view, this.selection, this.view))
                    return;
                // Writes false for the context device through the view's report context, passing
                // SearchFormUpdater.stateBase along.
                SettingsHelper.setBooleanSettingWithCallback(view.reportContext, context, false, true, SearchFormUpdater.stateBase);
                return;
            }
            this.owner.apply();
        }
    }
