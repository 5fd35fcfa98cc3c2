package com.quarelia.queryapi;

/**
 * The query protocol choices of the bean model.
 */
public enum QueryProtocol {
    DEFAULT
}
