package com.quarelia;

import com.quarelia.bean.BeanState;

/**
 * Run-wide state markers of the window and logging set-up; the bean states start set (their readers run their loops
 * through), the others unset until a caller stores them. An instance holds the
 * state of an update cycle (UpdateController): the project that is updated and the options of its updates.
 */
public final class StateHolder {

	private static volatile String token;

	private static volatile BeanState[] states = new BeanState[0];

	private static volatile int state;

	private final ChangeSet project;

	private volatile PublishOptions options;

	private StateHolder() {
		this(null);
	}

	public StateHolder(ChangeSet project) {
		this.project = project;
	}

	public ChangeSet getProject() {
		return project;
	}

	public PublishOptions getOptions() {
		return options;
	}

	public void setOptions(PublishOptions options) {
		this.options = options;
	}

	public static void setToken(String value) {
		token = value;
	}

	public static BeanState[] getStates() {
		return states;
	}

	public static void setStates(BeanState[] value) {
		states = value;
	}

	/** The run-wide state marker that a bean's hash reads; 0 until a caller stores another. */
	public static int getState() {
		return state;
	}
}
