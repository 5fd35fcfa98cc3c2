package com.quarelia;

/**
 * Thrown when the resource of a project cannot be found (the core hooks of {@link LifecycleBase}
 * throw it where its phases declare a {@link LoadException3}).
 */
public class ResourceNotFoundException extends LoadException3 {

	private static final long serialVersionUID = 1L;

	public ResourceNotFoundException() {
		super(InputSettingsBase.PROJECT_NOT_FOUND, null, null);
	}

	public ResourceNotFoundException(String message) {
		super(InputSettingsBase.PROJECT_NOT_FOUND, message, null);
	}

	public ResourceNotFoundException(String message, Throwable cause) {
		super(InputSettingsBase.PROJECT_NOT_FOUND, message, null);
		initCause(cause);
	}

	public ResourceNotFoundException(Throwable cause) {
		super(InputSettingsBase.PROJECT_NOT_FOUND, null, null);
		initCause(cause);
	}
}
