package com.quarelia.bean.restapi;

/**
 * The editor type choices of the bean model.
 */
public enum EditorType {
    BOOLEAN,
    CHOICE
}
