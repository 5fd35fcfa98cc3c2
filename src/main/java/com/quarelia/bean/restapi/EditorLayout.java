package com.quarelia.bean.restapi;

/**
 * The editor layout choices of the bean model.
 */
public enum EditorLayout {
    MULTICOLUMN,
    LIST
}
