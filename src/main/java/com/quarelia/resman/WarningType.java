package com.quarelia.resman;

import com.quarelia.util.Messages;

import java.util.concurrent.TimeUnit;

/**
 * The warning type choices of the bean model.
 */
public enum WarningType {
    DATA_ENGINE_ISSUE(null),
    DISK_ALLOCATION_LOW_IN_SPACE(null),
    LANGUAGES(null),
    APP_DISK_LOW_IN_SPACE(null),
    NEW_RECOMMENDED_BUILD_AVAILABLE(TimeUnit.DAYS.toMillis(1)),
    SHARING_FOLDER_DISK_LOW_IN_SPACE(null),
    PROXY_NETWORKING_WARNING(null);

    /** How long the client app may hide the warning; null when it may not (only a new build's notice may be put off). */
    public final Long clientCanDismissForMillis;

    WarningType(Long clientCanDismissForMillis) {
        this.clientCanDismissForMillis = clientCanDismissForMillis;
    }

    /** The text that follows the warning's detail: the message registered for the type, or none. */
    public String getMessage() {
        final String key = WarningType.class.getSimpleName() + '.' + name();
        final String text = Messages.getMessage(key);
        return key.equals(text) ? "" : text;
    }
}
