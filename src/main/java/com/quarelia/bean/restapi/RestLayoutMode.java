package com.quarelia.bean.restapi;

/**
 * The rest layout mode choices of the bean model.
 */
public enum RestLayoutMode {
    LIST_HEADER
}
