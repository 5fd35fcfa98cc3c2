/*
 * Final-field record of an action for a data sink, with category, description, its own EntryFlags
 * and creation time.
 */
package com.quarelia;

public final class StampedEntry {
    public final long timestamp;
    public final DataSink source;
    public final ActionRecord record;
    public final String category;
    public final String description;
    public final EntryFlags flags = new EntryFlags();

    {
        // The initializer runs before the constructor body, stamping each entry at creation.
        timestamp = System.currentTimeMillis();
    }

    StampedEntry(DataSink source, ActionRecord context, String category, String describe) {
        this.source = source;
        this.record = context;
        this.category = category;
        this.description = describe;
    }
}
