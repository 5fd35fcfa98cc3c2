package com.quarelia.bean.restapi;

/**
 * The guard choices of the bean model.
 */
public enum Guard {
    IGNORE_LAYOUT_ANNOTATION_FOR_NESTED_BEANS,
    LIST_HEADER,
    LIST_MORE,
    AUTO
}
