package com.quarelia.bean.restapi;

/**
 * The control type choices of the bean model.
 */
public enum ControlType {
    LIST
}
