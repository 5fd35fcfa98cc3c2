package com.quarelia.pub;

import com.quarelia.ListItem;

/**
 * Holds the view of one entry of a list (a thread of a thread list, a file of a recent-files list); a refresh of the
 * view (RefreshViewTask) hands the entry the task's progress.
 */
final class ViewHolder {

    /** A view that shows one entry of a list. */
    interface EntryView {
        /** The entry that the view shows. */
        ListItem getItem();
    }

    /** The view of the entry. */
    final EntryView view;

    ViewHolder(final EntryView view) {
        this.view = view;
    }
}
