package com.quarelia.bean.restapi;

/**
 * The field display choices of the bean model.
 */
public enum FieldDisplay {
    LIST
}
