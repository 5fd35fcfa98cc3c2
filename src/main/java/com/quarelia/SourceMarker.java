package com.quarelia;

/**
 * Marks the key of a change to the data sources that a workflow reads (rather than to one of its
 * blocks): a view that shows the workflow's data is refreshed on such a change whatever block it shows.
 */
public interface SourceMarker {
}
