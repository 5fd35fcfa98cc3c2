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

	/** Whether the task may be run again after a failed run; as {@link #isRetryable()} unless the task says otherwise. */
	protected boolean isRetryable2() {
		return isRetryable();
	}

	/** A pending deadline of the task has passed ({@link #addPending}): the task is told of it with its data. */
	@Override
	protected void onExpired(Object data) {
		handleUpdate(data);
	}

	/** Handles the data of a deadline that has passed; by default it is reported, as every timed task does. */
	protected void handleUpdate(Object source) {
		super.onExpired(source);
	}

	public static void setProfiles(Bean[] profiles) {
		ProfiledTask.profiles = profiles;
	}

	public static Bean[] getProfiles() {
		return profiles;
	}
}
