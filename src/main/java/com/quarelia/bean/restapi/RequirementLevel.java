package com.quarelia.bean.restapi;

/**
 * The requirement level choices of the bean model.
 */
public enum RequirementLevel {
    OPTIONAL
}
