package com.quarelia;

/**
 * The settable flags of a {@link StampedEntry}.
 */
public final class EntryFlags {
    /** Whether the entry's recorded components go without the sender's name in front (normally not). */
    private volatile boolean suppressed;

    public boolean isSuppressed() {
        return suppressed;
    }

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }
}
