/*
 * A result task that resolves one data node when called; the owning editor factory is only stored
 * and is not used by call.
 */
package com.quarelia.pub;

import com.quarelia.DataNode;
import com.quarelia.util.ResultTask2;

class NodeSupplier extends ResultTask2<DataNode> {

    final DataNode node;
    final EditorFactory owner;

    NodeSupplier(EditorFactory owner, DataNode node) {
        this.owner = owner;
        this.node = node;
    }

    @Override
    public DataNode call() {
        return node.resolve();
    }

}
