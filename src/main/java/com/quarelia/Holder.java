package com.quarelia;

/**
 * Provides a {@link WrapperKey}.
 */
public interface Holder {

    WrapperKey getPayload();
}
