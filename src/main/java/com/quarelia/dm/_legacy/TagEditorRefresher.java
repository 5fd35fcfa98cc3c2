package com.quarelia.dm._legacy;

class TagEditorRefresher implements TagChangeListener {

    final WorkspaceHost editor;

    TagEditorRefresher(WorkspaceHost host) {
        this.editor = host;
    }

    @Override
    public void onTagsChanged(ModelChangeEvent event) {
        editor.dispatcher.flush();

        if (event.shared)
            return;

        editor.scheduleStart();
    }

    @Override
    public void onTagsLoaded(ModelChangeEvent event) {
        editor.dispatcher.flush();

        if (event.shared)
            return;

        editor.scheduleStart();
    }

    @Override
    public void onTagsUpdated(ModelChangeEvent event) {
        editor.dispatcher.flush();

        if (event.hidden && !event.locked && !event.pinned
                && event.getListeners().size() == 1
                && event.getListeners().iterator().next().getTarget() instanceof SilentListener) {
            return;
        }

        if (event.locked || event.hidden || event.pinned || event.starred) {
            editor.scheduleStart();
            return;
        }
    }

    @Override
    public void onFileAdded(ModelChangeEvent event) {
        if (event.shared)
            return;

        editor.scheduleStart();
    }

    @Override
    public void onFileRemoved(ModelChangeEvent event) {
        if (event.shared)
            return;

        editor.scheduleStart();
    }

    @Override
    public void onFileRenamed(ModelChangeEvent event) {
        editor.dispatcher.flush();

        if (event.shared)
            return;

        editor.scheduleStart();
    }

    @Override
    public void onFileMoved(ModelChangeEvent event) {
        if (event.shared)
            return;

        editor.scheduleStart();
    }

    @Override
    public void onFileSelected(ModelChangeEvent event) {
    }

    @Override
    public void onFolderAdded(ModelChangeEvent event) {
        if (event.shared)
            return;

        editor.scheduleStart();
    }

    @Override
    public void onFolderRemoved(ModelChangeEvent event) {
        if (event.shared)
            return;

        editor.scheduleStart();
    }

    @Override
    public void onFolderRenamed(ModelChangeEvent event) {
        if (!event.shared) {
            editor.scheduleStart();
        }

        editor.listeners.fire(editor.getStore().getItems());
    }

    @Override
    public void onFolderChanged(ModelChangeEvent event) {
        if (!event.shared) {
            editor.scheduleStart();
        }
    }

}
