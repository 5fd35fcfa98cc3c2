package com.quarelia.bean;

/**
 * The element type of a table slot that a class keeps while it loads (datamodel LocationSearchProvider): the slot's
 * readers only test it for null, so nothing is ever put in it.
 */
public interface Credential {
}
