package com.quarelia;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RefreshOnChangeListener implements ChangeListener
    {
        final StatefulView owner;

        RefreshOnChangeListener(StatefulView owner)
        {
            this.owner = owner;
        }

        @Override public void stateChanged(ChangeEvent e)
        {
            owner.syncState();
            owner.refresh();
        }
    }
