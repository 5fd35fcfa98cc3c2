/*
 * VoidTask that passes a component, a Resource and a list to the owning ItemActions'
 * writeDocument, so the write can run as a task. Any IOException propagates out of run().
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.VoidTask;
import com.quarelia.util.res.Resource;

import java.awt.Component;
import java.io.IOException;
import java.util.List;

class ComponentFileTask
extends VoidTask<IOException> {
    final Component component;
    final Resource file;
    final List list;
    final ItemActions owner;

    ComponentFileTask(ItemActions itemActions, Component component, Resource resource, List list) {
        this.owner = itemActions;
        this.component = component;
        this.file = resource;
        this.list = list;
    }

    @Override
    public void run() throws IOException {
        this.owner.writeDocument(this.component, this.file, this.list);
    }
}
