/*
 * Declares a public class that has no fields or methods of its own.
 */
package com.quarelia;

/**
 * Only the implicit no-argument constructor exists, so instances carry no state.
 */
public class NodeSelection {
}
