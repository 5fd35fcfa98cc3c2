package com.quarelia.pub;

import com.quarelia.ConfigFileReader;
import com.quarelia.StreamAdapter;
import com.quarelia.util.EdtUtil;

/**
 * Opens files as documents of a window once the current event is done: the start page's file entries and a file
 * dropped to be opened as a document of its own hand them on here.
 */
public class DocumentDispatcher {

    private final ActionContext owner;

    public DocumentDispatcher(final ActionContext owner) {
        this.owner = owner;
    }

    /** Opens the file in the window after the current event, if the window is still active then. */
    public void submit(final ConfigFileReader reader) {
        EdtUtil.invokeLater(new DeferredNotifier(owner, reader));
    }

    /** Opens the source in the window after the current event, as {@link #submit} does (a file the desktop hands on). */
    public void add(final StreamAdapter source) {
        EdtUtil.invokeLater(new DeferredNotifier(owner, source));
    }
}
