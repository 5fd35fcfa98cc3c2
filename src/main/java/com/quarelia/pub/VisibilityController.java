package com.quarelia.pub;

/**
 * Decides whether an item shows: its stored choice, or the given default where the choice leaves it open.
 */
public interface VisibilityController {

	boolean resolveShow(boolean defaultValue);
}
