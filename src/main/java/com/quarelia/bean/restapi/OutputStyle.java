package com.quarelia.bean.restapi;

/**
 * The output style choices of the bean model.
 */
public enum OutputStyle {
    DROPDOWN
}
