/*
 * Runs a publish block's publisher with the task node, table view and resource handle given at
 * construction. run() cannot throw checked exceptions, so those from the publisher are wrapped in
 * WrappedException, while runtime exceptions pass through unchanged.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable;
import com.quarelia.pub.ResourceHandle;
import com.quarelia.util.TaskNode;
import com.quarelia.util.WrappedException;

/**
 * Runs the publisher of a {@link PublishBlock} on the block's output, under the timeout that the block asks for.
 */
class PublishTask implements Runnable {

        private final PublishBlock block;
        private final TaskNode task;
        private final DataTable view;
        private final ResourceHandle resource;

        PublishTask(final PublishBlock block, final TaskNode task, final DataTable view, final ResourceHandle resource) {
                this.block = block;
                this.task = task;
                this.view = view;
                this.resource = resource;
        }

        @Override
        public void run() {
                try {
                        this.block.publisher.run(this.task, this.view, this.resource);
                } catch (RuntimeException e) {
                        // Rethrown as they are, so the branch below does not wrap them a second
                        // time.
                        throw e;
                } catch (Exception e) {
                        throw new WrappedException(e);
                }
        }
}
