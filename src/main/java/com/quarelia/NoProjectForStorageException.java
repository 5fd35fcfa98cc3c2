/*
 * Load failure for a fixed no-project placeholder, carrying a null message and only the given
 * details.
 */
package com.quarelia;

public class NoProjectForStorageException extends LoadException3 {
    
    public NoProjectForStorageException(String detailed) {
        super(InputSettingsBase.NO_PROJECT_KNOWN_FOR_STORAGE_ID, null, detailed);
    }
}
