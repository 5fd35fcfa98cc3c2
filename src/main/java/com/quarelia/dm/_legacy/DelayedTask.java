/*
 * VoidTask that builds a BlockBlueprint, passing in the task's own progress object so the build
 * can report through it, then pauses for 100 milliseconds.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.ContextualException;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.VoidTask;

class DelayedTask
extends VoidTask<ContextualException> {
    final BlockBlueprint target;
    final ConnectorNode owner;

    DelayedTask(ConnectorNode connectorNode, BlockBlueprint blockBlueprint) {
        this.owner = connectorNode;
        this.target = blockBlueprint;
    }

    @Override
    public void run() throws ContextualException {
        this.target.build(this.getProgress());
        // Reached only when build returns normally; an exception skips the pause.
        ThreadUtil.sleep(100L);
    }
}
