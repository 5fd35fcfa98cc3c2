/*
 * Storage load failure reported against PROJECT_STORAGE_ERROR. The three-argument form also
 * attaches the underlying cause through initCause.
 */
package com.quarelia;

public class ProjectStorageException extends LoadException3 {
    
    public ProjectStorageException(String title, String details) {
        super(InputSettingsBase.PROJECT_STORAGE_ERROR, title, details);
    }
    
    public ProjectStorageException(String title, String details, Throwable t) {
        this(title, details);
        this.initCause(t);
    }
}
