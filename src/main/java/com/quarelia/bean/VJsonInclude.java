package com.quarelia.bean;

/**
 * The v json include choices of the bean model.
 */
public enum VJsonInclude {
    INCLUDE
}
