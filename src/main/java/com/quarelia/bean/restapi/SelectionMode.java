package com.quarelia.bean.restapi;

/**
 * Whether a choice field takes one of its choices or several.
 */
public enum SelectionMode {
    SINGLE,
    MULTI
}
