package com.quarelia.ent.omniserver.security;

import com.quarelia.entity.FolderConfig2;
import com.quarelia.entity.FolderConfigHelper;
import com.quarelia.entity.LoggerProvider;
import com.quarelia.entity.ProjectSettings;

/**
 * What the sign-in providers and folder authenticators of a served project work with: the project's settings,
 * the folder configurations of its served folders, and the logger their helpers write to.
 */
public class ProviderContext {

	public final ProjectSettings projectSettings;
	public final FolderConfigHelper context;
	public final LoggerProvider config;

	public ProviderContext(final ProjectSettings projectSettings) {
		this.projectSettings = projectSettings;
		this.context = new FolderConfigHelper(projectSettings.config.defaultFolderConfig, projectSettings.getResource(),
				projectSettings.getLogger());
		this.config = projectSettings::getLogger;
	}

	/** The folder configuration in force at the project's served folder. */
	public FolderConfig2 getFolder() {
		return context.getFolderConfig(projectSettings.getResource()).parent;
	}

	/** The folder configuration in force at the project's served folder (its sign-in settings). */
	public FolderConfig2 getConfiguration() {
		return getFolder();
	}
}
