package com.quarelia.bean.restapi;

/**
 * The option source choices of the bean model.
 */
public enum OptionSource {
    LIST
}
