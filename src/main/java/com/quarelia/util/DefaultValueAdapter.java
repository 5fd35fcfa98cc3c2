package com.quarelia.util;

/**
 * The value adapter that a plain StepAdapter creates: it leaves the values as they are.
 */
public class DefaultValueAdapter implements ValueAdapter {
}
