package com.quarelia.bean.restapi;

/**
 * The choice mode choices of the bean model.
 */
public enum ChoiceMode {
    SINGLE,
    MULTI,
    LIST,
    MULTICOLUMN
}
