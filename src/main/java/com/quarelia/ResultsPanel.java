package com.quarelia;

/**
 * A panel of results that stops being tracked once it is taken down (DeferredRunnable2 untracks it later, on the
 * event thread).
 */
public interface ResultsPanel {
}
