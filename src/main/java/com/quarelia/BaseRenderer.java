package com.quarelia;

import com.quarelia.pub.WorkspacePanel;

/**
 * Renders the workspace that the start opened, when its render option is given (StartupWindowListener).
 */
public abstract class BaseRenderer {

	/**
	 * Renders the given workspace panel.
	 * @param context The <code>{@link WorkspacePanel}</code> to render
	 */
	public abstract void render(WorkspacePanel context);

	/**
	 * The installed renderer: the PDF export.
	 */
	public static BaseRenderer instance = new PdfExportRenderer();
}
