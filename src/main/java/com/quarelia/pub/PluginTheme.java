package com.quarelia.pub;

/**
 * The theme of the plug-in host of a workspace ({@code WorkspaceManager.getPluginTheme()}): it says which views
 * it leaves out.
 */
public interface PluginTheme {

	/** Whether the theme leaves the given view out. */
	boolean isExcluded(SessionView view);
}
