package com.quarelia.util;

/**
 * The form that an entered value must have, which an input checker (dm._legacy.InputChecker) checks a field against.
 */
public interface ValueFormat {
}
