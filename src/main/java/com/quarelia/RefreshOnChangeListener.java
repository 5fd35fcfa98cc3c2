/*
 * Handles two kinds of change: Swing change events sync and then refresh a StatefulView, and model
 * change events update an ItemPanel's buttons.
 */
package com.quarelia;

import javax.swing.event.ChangeEvent;

class RefreshOnChangeListener implements javax.swing.event.ChangeListener, ModelListener
    {
        final StatefulView owner;

        final ItemPanel itemPanelView;

        /**
         * Each constructor sets one target and leaves the other null. stateChanged uses only
         * owner, and handle uses only itemPanelView.
         */
        RefreshOnChangeListener(StatefulView owner)
        {
            this.owner = owner;
            this.itemPanelView = null;
        }

        RefreshOnChangeListener(ItemPanel itemPanel)
        {
            this.owner = null;
            this.itemPanelView = itemPanel;
        }

        @Override public void stateChanged(ChangeEvent e)
        {
            owner.syncState();
            owner.refresh();
        }

        @Override
        public void handle(ChangeEvent2 changeEvent2) {
          // Buttons are updated only when the event reports a change.
          if (changeEvent2.isChanged())
            itemPanelView.updateButtons();
        }
    }
