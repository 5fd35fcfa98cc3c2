package com.quarelia.util;

/**
 * Marks a window that blocks the rest of the application while it is shown.
 * The fade layer keeps its fade only while such a window is open.
 */
public interface ModalWindow {
}
