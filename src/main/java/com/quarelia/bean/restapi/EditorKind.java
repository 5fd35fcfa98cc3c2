package com.quarelia.bean.restapi;

/**
 * The editor kind choices of the bean model.
 */
public enum EditorKind {
    LIST
}
