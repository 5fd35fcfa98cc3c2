package com.quarelia;

/**
 * Exception thrown for project security settings errors.
 */
public class ProjectSecurityException extends LoadException3
{
	public ProjectSecurityException(final String summary, final String details)
	{

		super(InputSettingsBase.PROJECT_SECURITY_SETTINGS_ERROR, summary, details);

	}
}
