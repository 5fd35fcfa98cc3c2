/*
 * Table column bound to a model index and width that always reports itself resizable and keeps a
 * reference to its owner.
 */
package com.quarelia.standardviews;

import javax.swing.table.TableColumn;

class ResizableColumn extends TableColumn {

    @Override public boolean getResizable () { return true; }

    ResizableColumn (ActionTarget owner, int modelIndex, int width) {
        super(modelIndex, width);
        this.owner = owner;
    }

    final ActionTarget owner;
}
