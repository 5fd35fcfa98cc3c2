package com.quarelia;

/**
 * A control whose look follows the state levels of the user interface (enabled, active, pressed, selected).
 */
public interface StateLevels {
}
