package com.quarelia.bean.restapi;

/**
 * The field style choices of the bean model.
 */
public enum FieldStyle {
    LIST
}
