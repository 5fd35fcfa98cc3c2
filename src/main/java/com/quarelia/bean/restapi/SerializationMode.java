package com.quarelia.bean.restapi;

/**
 * The serialization mode choices of the bean model.
 */
public enum SerializationMode {
    MASKED
}
