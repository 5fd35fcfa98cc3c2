package com.quarelia;

/**
 * Exception thrown when a project cannot be found.
 */
public class ProjectNotFoundException extends LoadException3 {

	public ProjectNotFoundException(Throwable reason) {
		super(InputSettingsBase.PROJECT_NOT_FOUND, null, null);
		this.initCause(reason);
	}
	
	public ProjectNotFoundException(String details) {
		super(InputSettingsBase.PROJECT_NOT_FOUND, null, details);
	}

}
