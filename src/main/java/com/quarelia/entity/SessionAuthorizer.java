/*
 * Decides whether the single resource given at construction may be served for a project's
 * settings. lookup ignores its argument, so shouldServe checks that resource: it must be non-null,
 * accept the project's resource and be ready, or be touched successfully when touch is true. A
 * failed touch only returns false, while I/O errors from the other checks are rethrown unchecked.
 */
package com.quarelia.entity;

import com.quarelia.util.ErrorLogger;

import java.io.IOException;

public final class SessionAuthorizer implements ResourceLookup {

    private final com.quarelia.util.res.Resource session;  //resource returned by every lookup

    public SessionAuthorizer(final com.quarelia.util.res.Resource session) {
        this.session = session;
    }

    @Override
    public boolean shouldServe(final ProjectSettings projectSettings, final boolean touch) {
        // Because lookup always returns the constructor's value, a null session makes every call
        // return false.
        final com.quarelia.util.res.Resource resource = lookup(projectSettings);
        try {
            if (resource == null) {
                return false;
            }
            if (resource.accepts(projectSettings.getResource()) == false) {
                return false;
            }
            if (resource.isReady() == false) {
                if (touch == false) {
                    return false;
                }
                //not ready yet: touching it decides whether it can be served
                try {
                    resource.touch();
                } catch (IOException ex) {
                    ex.printStackTrace();
                    return false;
                }
            }
            return true;
        } catch (IOException ex) {
            throw ErrorLogger.wrap(ex);
        }
    }

    @Override
    public com.quarelia.util.res.Resource lookup(final ProjectSettings projectSettings) {
        return session;
    }

}
