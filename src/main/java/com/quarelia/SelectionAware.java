package com.quarelia;

/**
 * A view that follows the selection of the table it shows, through a {@link SelectionTracker} that is attached to it
 * while the view is attached to its table.
 */
public interface SelectionAware {
}
