package com.quarelia.bean.restapi;

/**
 * The choice source choices of the bean model.
 */
public enum ChoiceSource {
    LIST
}
