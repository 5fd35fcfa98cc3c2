package com.quarelia;

/**
 * Marks a chooser whose choices start from defaults that it sets itself.
 */
public interface DefaultChoices {
}
