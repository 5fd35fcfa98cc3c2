package com.quarelia.bean.restapi;

/**
 * The field size choices of the bean model.
 */
public enum FieldSize {
    COMPACT
}
