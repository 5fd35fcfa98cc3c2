/*
 * Reacts to change events for a MainBarometer by choosing how much of it to redo. A layout reset
 * clears its dirty flag and repaints, and a style change only repaints. Size, format, bounds or
 * orientation changes refresh, revalidate and repaint. An active change copies the active value
 * from its timeline. The checks are independent, so one event can trigger several of them.
 */
package com.quarelia.pub;

import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeType;
import com.quarelia.ItemRegistry4;
import com.quarelia.DisplayKeys;
import com.quarelia.ChangeHandler;
import com.quarelia.LabelKeys;

class BarometerChangeListener implements ChangeHandler {
    final MainBarometer barometer;

    BarometerChangeListener(MainBarometer barometer) {
        this.barometer = barometer;
    }

    @Override
    public void handle(ChangeEvent2 event) {
        if (event.isLayoutReset()) {
            barometer.layoutDirty = false;
            barometer.repaint();
        }
        if (event.affects(ChangeType.STYLE)) {
            barometer.repaint();
        }
        if (event.affects(DisplayKeys.SIZE) || event.affects(LabelKeys.FORMAT) ||
                event.affects(ChangeType.BOUNDS) || event.affects(ChangeType.ORIENTATION))
        {
            barometer.refresh4();
            barometer.revalidate();
            barometer.repaint();
        }
        if (event.affects(ChangeType.ACTIVE)) {
            barometer.setActive(ChangeType.ACTIVE.getValue(barometer.timeline, ItemRegistry4.ITEM_L.key));
        }
    }
}
