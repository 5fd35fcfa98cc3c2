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
            panel.rebuild();
        }

        if (e.isStructural()) {
            panel.rebuild();
            if (flags != null) {
                return;
            }
        }

        if (panel.listenerFilter != null && panel.listenerFilter.accepts(e)) {
            panel.rebuild();
        }
    }
}
