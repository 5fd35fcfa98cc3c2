package com.quarelia.bean.restapi;

/**
 * The choice type choices of the bean model.
 */
public enum ChoiceType {
    TEXT,
    BOOLEAN
}
