package com.quarelia.bean.restapi;

/**
 * How the visibility conditions of a field combine: the field shows when all of them hold, or when any does.
 */
public enum Visibility {
    ALL,
    ANY
}
