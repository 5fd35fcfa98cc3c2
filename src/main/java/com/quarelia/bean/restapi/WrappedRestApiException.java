package com.quarelia.bean.restapi;

import com.quarelia.util.WrappedException;

/**
 * Carries a {@link RestApiException} through code that cannot throw it, as an unchecked {@link WrappedException}.
 */
public class WrappedRestApiException extends WrappedException {

    public WrappedRestApiException(final RestApiException cause) {
        super(cause);
    }
}
