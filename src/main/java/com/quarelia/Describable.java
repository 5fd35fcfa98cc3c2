package com.quarelia;

/**
 * Marks an object that describes itself in text for the user (a function in
 * the formula help, a thread in a diagnostics report). Its callers use it as a
 * type only.
 */
public interface Describable {
}
