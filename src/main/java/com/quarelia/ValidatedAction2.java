package com.quarelia;

/**
 * An action that runs only on a valid domain (beside the package's ValidatedAction, an expression editor's action):
 * it holds the action it checks and whether a cached result is accepted; subclasses tell whether the action's domain
 * is valid.
 */
public abstract class ValidatedAction2<T extends BaseAction> {

	private final T action;

	private final boolean cacheAccepted;

	protected ValidatedAction2(T action, boolean cacheAccepted) {
		this.action = action;
		this.cacheAccepted = cacheAccepted;
	}

	/** The action checked. */
	public T getAction() {
		return action;
	}

	/** Whether a cached result of the action is accepted. */
	public boolean isCacheAccepted() {
		return cacheAccepted;
	}

	/** Whether the action's domain is one it may run on. */
	protected abstract boolean hasValidDomain();
}
