package com.quarelia.bean.restapi;

/**
 * The editor choices of the bean model.
 */
public enum Editor {
    NONE,
    LOOSE_WITHOUT_WARNINGS,
    STRICT,
    LOOSE
}
