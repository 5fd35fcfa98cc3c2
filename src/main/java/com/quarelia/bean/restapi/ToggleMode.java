package com.quarelia.bean.restapi;

/**
 * The toggle mode choices of the bean model.
 */
public enum ToggleMode {
    ENABLE
}
