package com.quarelia;

/**
 * A part of a window that updates itself on a scheduler while the window is open.
 */
public interface WindowContent extends UpdateHost {
}
