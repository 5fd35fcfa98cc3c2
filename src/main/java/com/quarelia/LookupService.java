package com.quarelia;

import java.util.List;

import com.quarelia.bean.restapi.BiMapHolder;
import com.quarelia.datamodel.ProjectAutomationFilter;
import com.quarelia.datamodel.ProjectAutomationGlobalSettings;

/**
 * The host's lookups that the project code asks through {@link #instance}: null where no host has set one
 * (callers check for that). The server's implementation is entity.OmniSessionProvider.
 */
public abstract class LookupService {

	public static LookupService instance;

	/** The session data for a session id, or null. */
	public abstract BiMapHolder lookupByName(String sessionId);

	/** The file-name patterns of the files to collect. */
	public abstract List<String> getNames();

	/** The project automation that the host's scheduler holds for the entry, or null. */
	public abstract ProjectAutomationFilter convertItem(BlockEntry item);

	public abstract ProjectAutomationGlobalSettings getOptions();

	/** What a transferred project may carry, as the host's settings allow. */
	public abstract IncludeOptions getRenderer();

	/** Whether a changed item of this key is kept. */
	public abstract boolean isValid(Object id);

	public abstract boolean isSupported();
}
