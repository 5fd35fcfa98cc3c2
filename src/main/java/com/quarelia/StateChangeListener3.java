/*
 * Reloads the panel's items when the event carries the data-changed flag, when it is structural,
 * or when the panel's controller accepts it. Several of these can hold for one event, so a single
 * event may trigger more than one reload.
 */
package com.quarelia;

class StateChangeListener3 implements ChangeEventListener {
    final DataSelector panel;

    StateChangeListener3(DataSelector _panel) {
        panel = _panel;
    }

    @Override
    public void handle(ChangeEvent2 e) {
        final int[] flags = BaseSelector.getFlags();

        if (e.hasFlag(FilterFlags.DATA_CHANGED)) {
            panel.reloadItems();
        }

        if (e.isStructural()) {
            panel.reloadItems();
            if (flags != null) {
                return;
            }
        }

        if (panel.controller != null && panel.controller.accepts(e)) {
            panel.reloadItems();
        }
    }
}
