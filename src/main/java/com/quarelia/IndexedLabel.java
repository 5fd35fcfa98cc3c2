/*
 * Pairs a fixed index and its text for a LabelList owner; toString returns only the text for
 * display.
 */
package com.quarelia;

class IndexedLabel {
    public final int index;
    public final String text;
    final LabelList owner;

    public IndexedLabel(LabelList owner, int index, String text) {
        this.owner = owner;
        this.index = index;
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }

}
