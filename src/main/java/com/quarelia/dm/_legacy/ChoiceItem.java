/*
 * Wraps an index into a list entry whose display text is fetched through Owner2's lookup each time
 * toString runs, rather than stored.
 */
package com.quarelia.dm._legacy;

import com.quarelia.dm._legacy.ScheduleOptionsPanel;

class ChoiceItem {
    int index;
    final ScheduleOptionsPanel owner;

    ChoiceItem(ScheduleOptionsPanel owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public String toString() {
        return com.quarelia.util.Owner2.instance.lookup(index).secondary.getSecondary();
    }
}
