package com.quarelia.bean.restapi;

/**
 * Whether a field of a REST request must be given.
 */
public enum Requirement {
    OPTIONAL,
    MANDATORY
}
