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

	/** The name that the configuration is kept under (SyncConfig's current name is one of these). */
	private String name;

	/** The name that the configuration is shown by. */
	private String displayName;

	/** Whether the configuration is locked: in use without the administrator's leave, the server warns. */
	private boolean locked;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}
}
