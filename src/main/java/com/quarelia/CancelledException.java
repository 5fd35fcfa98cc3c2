package com.quarelia;

/**
 * Thrown where loading or storing a project stops on a storage error: a {@link ProjectStorageException}
 * under the name that its callers use.
 */
public class CancelledException extends ProjectStorageException {

    public CancelledException(String title, String details) {
        super(title, details);
    }

    public CancelledException(String title, String details, Throwable t) {
        super(title, details, t);
    }
}
