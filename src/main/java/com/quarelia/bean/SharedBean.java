package com.quarelia.bean;

/**
 * An entry of a shared table that classes of the tree register while they load.
 */
public final class SharedBean {
    private SharedBean() {
    }
}
