package com.quarelia.datamodel;

import com.azure.core.exception.HttpResponseException;

/**
 * Turns an HTTP error of the AI service that the user can mend in the service's settings (a refused key, an
 * unknown model or deployment, a used-up quota) into an {@link AiServiceException}.
 */
public class SettingsFactory {

	private final int status;

	private SettingsFactory(int status) {
		this.status = status;
	}

	/** The wrapper for the error, or null where the error is not one of the settings. */
	public static SettingsFactory forError(HttpResponseException e) {
		if (e.getResponse() == null) return null;
		int status = e.getResponse().getStatusCode();
		if (status == 401 || status == 403 || status == 404 || status == 429) {
			return new SettingsFactory(status);
		}
		return null;
	}

	public int getStatus() {
		return status;
	}

	public Throwable wrap(Throwable error) {
		return new AiServiceException(error.getMessage(), error);
	}
}
