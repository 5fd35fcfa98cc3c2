package com.quarelia;

/**
 * The handler of a project's views and of the options that they show; a workspace's renderer
 * (WorkspacePanel.getRenderer), which TaskQueue suspends and resumes as a {@link BindingSink}.
 */
public class ViewHandler extends BindingSink {

	/** Whether the option has been hidden from the views (see {@link Property#hide()}). */
	public static boolean isHidden(Property<?> option) {
		return option != null && !option.isVisible();
	}
}
