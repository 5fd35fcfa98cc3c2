/*
 * Desktop form of the base application: it passes the DESKTOP platform type to the base
 * constructor and supplies an archive file system adapter as its context and a result handler
 * around a script runner as its model.
 */
package com.quarelia;

import com.quarelia.util.res.Resource;

public class DesktopApplication extends BaseApplication {
	public DesktopApplication(final BaseView baseView) {
		this(baseView, true);
	}

	protected DesktopApplication(final BaseView baseView, final boolean b) {
		super(baseView, b, PlatformType.DESKTOP);
	}

	@Override
	protected ArchiveFileSystemAdapter createContext() {
		return new ArchiveFileSystemAdapter(this);
	}

	@Override
	protected ManagedTask createModel(final String s, final boolean b, final Resource resource) {
		// The same resource goes to both the runner and the handler, and the runner's numeric
		// argument is Integer.MAX_VALUE.
		return new ResultHandler(this, new ScriptRunner2(s, Integer.MAX_VALUE, resource, BOTH_SOURCES), resource);
	}
}
