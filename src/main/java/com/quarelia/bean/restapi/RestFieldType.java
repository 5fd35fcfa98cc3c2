package com.quarelia.bean.restapi;

/**
 * The rest field type choices of the bean model.
 */
public enum RestFieldType {
    PASSWORD
}
