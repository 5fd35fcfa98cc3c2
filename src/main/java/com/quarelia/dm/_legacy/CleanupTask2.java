/*
 * Both item methods return null, so this worker yields no items; when a selection ends, a dirty
 * owner panel is committed and then reactivated.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DelegatingWorker2;
import com.quarelia.util.TaskNode;

class CleanupTask2 extends DelegatingWorker2
{
    final CubeQueryPanel owner;

    CleanupTask2(CubeQueryPanel owner)
    {
        this.owner=owner;
    }

    @Override
    public java.util.List convertItems(Object i)
    {
        return null;
    }

    @Override
    protected Object loadItems(TaskNode w, Object i) throws Exception
    {
        return null;
    }

    @Override
    public void onSelectionEnd()
    {
        // A clean owner is left alone: neither commit nor activate runs.
        if (owner.isDirty())
        {
            owner.commit();
            owner.activate();
        }
    }
}
