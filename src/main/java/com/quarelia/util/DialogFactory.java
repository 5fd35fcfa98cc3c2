package com.quarelia.util;

/**
 * Opens the dialogs that a document may need while it is being opened; handed to
 * {@link com.quarelia.DocumentFactory#createDocument} along with the parent component.
 */
public interface DialogFactory {
}
