package com.quarelia;

public final class ChangeSetFactory {

	public static ChangeSetBuilder builder() {

		return new ChangeSetBuilder();
	}

	// Convenience factory methods.
	public static ChangeSet readOnlyTrue(Context2 context) {

		return builder().setForceSync(false).setUseDefaultMode(true).createSession(context);
	}

	public static ChangeSet readOnlyFalse(Context2 context) {

		return builder().setForceSync(false).setUseDefaultMode(false).createSession(context);
	}

	public static ChangeSet cachedTrue(Context2 context) {

		return builder().setForceSync(true).setUseDefaultMode(true).createSession(context);
	}

	public static ChangeSet cachedFalse(Context2 context) {

		return builder().setForceSync(true).setUseDefaultMode(false).createSession(context);
	}
}
