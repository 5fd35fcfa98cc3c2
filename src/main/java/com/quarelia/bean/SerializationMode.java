package com.quarelia.bean;

/**
 * The serialization mode choices of the bean model.
 */
public enum SerializationMode {
    EXCLUDE
}
