package com.quarelia;

public class ProjectInfo {

	/** Whether the project's views were laid out for the screen's resolution already (DocumentViewFactory scales them where not); off until set. */
	private boolean dpiAware;

	public boolean isDpiAware() {
		return dpiAware;
	}

	public void setDpiAware(boolean dpiAware) {
		this.dpiAware = dpiAware;
	}
}
