/*
 * Sorts the owner's rows in place with its row comparator; Collections.sort is stable, so equal
 * rows keep their order.
 */
package com.quarelia.standardviews;

import java.util.Collections;

import com.quarelia.util.BaseTask3;

class SortRowsTask extends BaseTask3 {

    @Override
    public void run() {
        Collections.sort(owner.rows,owner.rowComparator);
    }

    SortRowsTask(SortableTable owner) {
        this.owner = owner;
    }

    final SortableTable owner;

}
