package com.quarelia.entity;

/** A request for a page of the admin app: the project settings that it is served with and the app that it shows. */
public class PageRequest {

	public final ProjectSettings settings;

	/** The app whose page is asked for: the admin app or the scheduler. */
	public final AppType mode;

	public PageRequest(ProjectSettings settings, AppType mode) {
		this.settings = settings;
		this.mode = mode;
	}
}
