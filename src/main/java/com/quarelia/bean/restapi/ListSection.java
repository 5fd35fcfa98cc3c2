package com.quarelia.bean.restapi;

/**
 * The list section choices of the bean model.
 */
public enum ListSection {
    LIST_HEADER,
    LIST_MORE
}
