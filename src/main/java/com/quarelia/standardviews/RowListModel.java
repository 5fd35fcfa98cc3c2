/*
 * Exposes a pivot view's rows as list elements. The size comes from the data model's row count,
 * and each element is the text of the matching view-state item. Until a pivot model exists and the
 * items report ready, each element is an empty string.
 */
package com.quarelia.standardviews;

import javax.swing.AbstractListModel;

class RowListModel extends AbstractListModel {
    final PivotView owner;

    RowListModel(PivotView owner) {
        this.owner = owner;
    }

    @Override
    public int getSize() {
        return owner.dataModel.getRowCount();
    }

    @Override
    public Object getElementAt(int index) {
        if (owner.pivotModel == null || !owner.viewState.items.isReady()) {
            return "";
        } else {
            return owner.viewState.items.get(index).text;
        }
    }
}
