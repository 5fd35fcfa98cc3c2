package com.quarelia;

import com.quarelia.util.res.Resource;

/**
 * What reads its settings from a folder of the installation ({@link CorePlugin#loadAndReport}): the folder is
 * resolved and made first, then handed to {@link #load}. {@link ParamHolder} loads the application-wide parameters
 * this way.
 */
public interface SettingsTarget {

	/** Reads the settings from the folder. */
	void load(Resource folder) throws Exception;
}
