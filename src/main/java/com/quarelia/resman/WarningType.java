package com.quarelia.resman;

/**
 * The warning type choices of the bean model.
 */
public enum WarningType {
    DATA_ENGINE_ISSUE,
    DISK_ALLOCATION_LOW_IN_SPACE,
    LANGUAGES,
    APP_DISK_LOW_IN_SPACE,
    NEW_RECOMMENDED_BUILD_AVAILABLE,
    SHARING_FOLDER_DISK_LOW_IN_SPACE,
    PROXY_NETWORKING_WARNING
}
