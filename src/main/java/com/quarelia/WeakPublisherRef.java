package com.quarelia;

import java.lang.ref.WeakReference;

import com.quarelia.pub.SessionView;

/**
 * Holds a weak reference to a {@link SessionView}.
 */
public class WeakPublisherRef extends ColumnFilter {

    /** The weak reference to the {@link SessionView} */
    final WeakReference ref;

    public WeakPublisherRef(SessionView sessionView) {
        super(sessionView);
        this.ref = new WeakReference<>(sessionView);
    }

    /**
     * Returns the {@link SessionView}, or {@code null} if it has been garbage collected.
     */
    public SessionView getPublisher() {
        return (SessionView) ref.get();
    }
}
