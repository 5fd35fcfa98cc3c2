package com.quarelia;

/**
 * A form that edits a part of an element's settings for the panel that made it: the panel creates it, fills it
 * from the element, and takes its values back when the user is done (see dm._legacy.CountMode).
 */
public interface Worker {
}
