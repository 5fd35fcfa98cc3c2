/*
 * Translates model change events into editor actions. Most handlers refresh the editor's
 * dispatcher, and all but two handlers schedule a restart unless the event is shared.
 * handleChanged decides from the event's flags instead, and handleSelected does nothing.
 * handleParametersChanged also fires the editor's listeners with the store's current items.
 */
package com.quarelia.dm._legacy;

class TagEditorRefresher implements TagChangeListener {

    final WorkspaceHost editor;

    TagEditorRefresher(WorkspaceHost host) {
        this.editor = host;
    }

    @Override
    public void handleNodesChanged(ModelChangeEvent event) {
        // The dispatcher is refreshed before the shared check, so shared events still update the
        // display without scheduling a start.
        editor.dispatcher.refresh();

        if (event.shared)
            return;

        editor.scheduleStart();
    }

    @Override
    public void handleRebuilt(ModelChangeEvent event) {
        editor.dispatcher.refresh();

        if (event.shared)
            return;

        editor.scheduleStart();
    }

    @Override
    public void handleChanged(ModelChangeEvent event) {
        editor.dispatcher.refresh();

        // Skips the start for a hidden, unlocked, unpinned event whose single listener is in a
        // SilentListener state; the dispatcher has still been refreshed.
        if (event.hidden && !event.locked && !event.pinned
                && event.getListeners().size() == 1
                && event.getListeners().iterator().next().getState() instanceof SilentListener) {
            return;
        }

        // Otherwise a start is scheduled only if at least one of locked, hidden, pinned or starred
        // is set; the shared flag is not consulted here.
        if (event.locked || event.hidden || event.pinned || event.starred) {
            editor.scheduleStart();
            return;
        }
    }

    @Override
    public void handleAdded(ModelChangeEvent event) {
        if (event.shared)
            return;

        editor.scheduleStart();
    }

    @Override
    public void handleRemoved(ModelChangeEvent event) {
        if (event.shared)
            return;

        editor.scheduleStart();
    }

    @Override
    public void handleNodeChanged(ModelChangeEvent event) {
        editor.dispatcher.refresh();

        if (event.shared)
            return;

        editor.scheduleStart();
    }

    @Override
    public void handleReordered(ModelChangeEvent event) {
        if (event.shared)
            return;

        editor.scheduleStart();
    }

    /**
     * Selection changes trigger neither a refresh nor a start.
     */
    @Override
    public void handleSelected(ModelChangeEvent event) {
    }

    @Override
    public void handleRecalculated(ModelChangeEvent event) {
        if (event.shared)
            return;

        editor.scheduleStart();
    }

    @Override
    public void handleStale(ModelChangeEvent event) {
        if (event.shared)
            return;

        editor.scheduleStart();
    }

    @Override
    public void handleParametersChanged(ModelChangeEvent event) {
        if (!event.shared) {
            editor.scheduleStart();
        }

        // Fires whether or not the event is shared, passing the store's current items.
        editor.listeners.fire(editor.getStore().getItems());
    }

    @Override
    public void handleUpdated(ModelChangeEvent event) {
        if (!event.shared) {
            editor.scheduleStart();
        }
    }

}
