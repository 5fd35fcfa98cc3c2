package com.quarelia.util.res;

import java.io.File;

import com.quarelia.util.GuardException;
import com.quarelia.util.ProfiledTask;

/**
 * The check of one drive for {@link PathAccessChecker}: run as a profiled task, so that a drive that does not answer
 * (a lost network drive) is given up after a time limit. Its result is whether the drive's root is there.
 */
class StatisticBase extends ProfiledTask<Boolean> {

	final PathAccessChecker owner;
	final char drive;

	StatisticBase(PathAccessChecker owner, String label, char drive) {
		super(label);
		this.owner = owner;
		this.drive = drive;
	}

	@Override
	protected Boolean compute() {
		return Boolean.valueOf(new File(drive + ":" + File.separator).exists());
	}

	@Override
	protected boolean isCacheable() {
		return false;
	}

	/** The result of the check, waiting at most the given time; a GuardException where it does not end in time. */
	Boolean getResult(int timeoutMillis) throws GuardException {
		return runWithTimeout(timeoutMillis);
	}
}
