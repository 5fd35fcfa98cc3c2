package com.quarelia.standardviews;

import java.util.ArrayList;

import com.quarelia.util.BaseTask3;
import com.quarelia.util.DefaultSettings;
import com.quarelia.util.ErrorInfo;

/**
 * Loads the entries of the groups that an {@link ItemCheckPane} is about to show ({@link ItemCheckPane#applyPending()}),
 * while the progress dialog shows: each entry's document first, then each loaded document at full scale, as
 * {@link LoadItemsTask} does for a navigator's groups.
 */
class PendingItemsTask extends BaseTask3 {

    final ItemCheckPane owner;
    final ArrayList names;

    PendingItemsTask(ItemCheckPane owner, ArrayList names) {
        this.owner = owner;
        this.names = names;
    }

    @Override
    public void run() {
        for (String name : (ArrayList<String>) names) {
            final ItemSet itemSet = owner.itemModel.getGroup(name);
            if (itemSet == null) {
                continue;
            }
            // Load every entry first.
            for (String item : (Iterable<String>) itemSet.items) {
                final ViewEntry e = owner.itemModel.getNode(item);
                try {
                    e.loadDocument();
                }
                catch (Exception e2) {
                    ErrorInfo.report(owner.host, e2);
                }
            }
            // Then prepare each loaded entry at full scale.
            for (String item : (Iterable<String>) itemSet.items) {
                final ViewEntry e = owner.itemModel.getNode(item);
                try {
                    final DefaultSettings c = e.loadDocument();
                    c.setScale(100.0f);
                    c.resetScale();
                }
                catch (Exception e2) {
                    ErrorInfo.report(owner.host, e2);
                }
            }
        }
    }
}
