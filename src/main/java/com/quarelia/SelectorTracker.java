package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

/**
 * Tracks the value chosen in a selector ({@link TrackedSelector}'s model): when the selector is left without a
 * selection, the value chosen last is selected again while the selector still offers it.
 */
class SelectorTracker implements ItemListener {

    final ItemSelector selector;

    private Object lastValue;

    SelectorTracker(final ItemSelector selector) {
        this.selector = selector;
        this.lastValue = selector.getSelectedValue();
        selector.addItemListener(this);
    }

    @Override
    public void itemStateChanged(final ItemEvent e) {
        final Object value = selector.getSelectedValue();
        if (value != null) {
            lastValue = value;
            return;
        }
        final List items = selector.getItems();
        if (lastValue != null && items != null && items.contains(lastValue)) {
            selector.setSelectedValue(lastValue);
        }
    }
}
