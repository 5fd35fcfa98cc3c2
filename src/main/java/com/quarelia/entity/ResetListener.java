/*
 * Drops a resource's entry from the shared OverallValueGrid cache when a workflow action changes a
 * value held by a DiskQuotaDependency.
 */
package com.quarelia.entity;

import com.quarelia.Acceptor;
import com.quarelia.BlockEntry;
import com.quarelia.WorkflowAction;
import com.quarelia.ValueHolder;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.Resource;

public class ResetListener implements Acceptor<WorkflowAction> {

    public static final ResetListener INSTANCE = new ResetListener();

    @Override
    public void accept(WorkflowAction event) {
        // When first and second compare equal, nothing changed and no cache entry is dropped.
        if (!ValueUtils.equalObjects(event.getFirst(), event.getSecond())) {

            BlockEntry h = event.getHandle();

            if (h instanceof DiskQuotaDependency) {
                Resource resource = ((DiskQuotaDependency)h).getLocation();
                OverallValueGrid.cache.invalidate(resource.getKey());
            }
        }
    }

}
