package com.quarelia.pub;

/**
 * Marks a component of the main panel's menu bar.
 */
public interface ToolbarComponent {
}
