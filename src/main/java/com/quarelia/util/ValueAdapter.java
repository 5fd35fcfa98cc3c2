package com.quarelia.util;

/**
 * Adapts the values of a step; an adapter step (root AdapterStep, StepAdapter) creates the one it uses.
 */
public interface ValueAdapter {
}
