package com.quarelia.bean.restapi;

/**
 * The field mode choices of the bean model.
 */
public enum FieldMode {
    LIST
}
