/*
 * Comparator that orders value editor panels by name. The text comparison is left to
 * LongCompare.compareText, so any list sorted with it follows that method's ordering.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.LongCompare;

import java.util.Comparator;

class ItemComparator implements Comparator<ValueEditorPanel2> {
    final ParameterPanel owner;

    ItemComparator(final ParameterPanel paramPanel) {
        super();
        this.owner = paramPanel;
    }

    @Override
    public int compare(final ValueEditorPanel2 o1, final ValueEditorPanel2 o2) {
        return LongCompare.compareText(o1.getName(), o2.getName());
    }
}
