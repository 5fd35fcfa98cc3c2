package com.quarelia.bean.restapi;

/**
 * The text alignment choices of the bean model.
 */
public enum TextAlignment {
    LEFT
}
