package com.quarelia.bean.restapi;

/**
 * The editor style choices of the bean model.
 */
public enum EditorStyle {
    SIMPLE
}
