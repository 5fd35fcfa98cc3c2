/*
 * Defers one call to GroupDefinition.addViewTypeToList as a VoidTask: the constructor captures the
 * owner, factory, key, path and list, and run passes them on unchanged whenever the task is
 * executed.
 */
package com.quarelia.standardviews.common;

import com.quarelia.pub.EditorFactory;
import com.quarelia.util.TaskException;
import com.quarelia.util.VoidTask;

import java.util.List;

class RefreshTask extends VoidTask<TaskException> {
    final EditorFactory source;
    final String key;
    final String path;
    final List items;
    final GroupDefinition owner;

    RefreshTask(final GroupDefinition owner, final EditorFactory source, final String key, final String path, final List items) {
        super();

        this.owner = owner;
        this.source = source;
        this.key = key;
        this.path = path;
        this.items = items;
    }

    @Override
    public void run() throws TaskException {
        // Any TaskException raised here leaves run and goes to whatever executes the task.
        owner.addViewTypeToList(source, key, path, items);
    }
}
