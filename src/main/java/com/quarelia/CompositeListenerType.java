/*
 * Adds no members of its own; it only extends ArrayMerger under another name.
 */
package com.quarelia;

public interface CompositeListenerType extends ArrayMerger {}
