package com.quarelia.ent;

import com.quarelia.bean.Bean;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.PayloadMissingException;

/**
 * Reads the entity that a request to the {@link ViewContext} page refers to.
 */
final class Compat {

    private Compat() {
    }

    /** The bean that the request carries, or null where it carries none (or something other than a bean). */
    static Bean loadEntity(final HttpRequest2 request) {
        try {
            final Object payload = request.getPayload();
            return payload instanceof Bean ? (Bean) payload : null;
        } catch (final PayloadMissingException e) {
            return null;
        }
    }
}
