package com.quarelia.util;

/**
 * Receives the progress of a document while it loads; handed by the caller of a loader down to the model loader
 * that reads the document.
 */
public interface ProgressReporter {
}
