package com.quarelia.util;

import com.quarelia.bean.Bean;

public abstract class ProfiledTask<T> extends BaseTask<T, RuntimeException> {

	private static Bean[] profiles;
	
	static {
		if (getProfiles() != null) {
			setProfiles(new Bean[]{
					null,
					null,
					null
			});
		}
	}
	
    public ProfiledTask(String label) {
    	super(label);
    }

	/** Runs the task and answers its result, waiting at most the given time; it throws no checked failure of its own. */
	@Override
	public T runWithTimeout(int timeoutMillis) throws GuardException, WrappedException {
		return get(timeoutMillis);
	}

	/** Runs the task and answers its result, or the given default where it does not end in time (getOrDefault). */
	public T runWithTimeout(int timeoutMillis, T defaultValue) throws WrappedException {
		return getOrDefault(timeoutMillis, defaultValue);
	}

	public static void setProfiles(Bean[] profiles) {
		ProfiledTask.profiles = profiles;
	}

	public static Bean[] getProfiles() {
		return profiles;
	}
}
