package com.quarelia;

import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValidationException;

/**
 * The sign-in of an account of an outside service (the second family of the name ActionTarget, beside the
 * captioned component {@link ActionTarget}): it makes the client settings of the account, lets the target set
 * their state, signs in with them and hands the settings and the credentials it got to its handler.
 *
 * @param <D> the client settings of the account
 * @param <R> the credentials that the sign-in gives
 */
public abstract class ActionTarget3<D extends OAuthClientSettings<D, R>, R extends Credentials<D, R>> {

	private final ResponseHandler<D, R> handler;

	public ActionTarget3(ResponseHandler<D, R> handler) {
		this.handler = handler;
	}

	/** The name of the account's service, as the user reads it. */
	protected abstract String getLabel();

	/** The text of the given message key in the user's language. */
	protected String localize(String key) {
		return Messages.get(key);
	}

	/** Sets the state of new client settings before the sign-in. */
	protected abstract void applyState(D settings);

	/** Signs in with the client settings and gives the credentials. */
	public abstract R createService(TaskNode node, D settings) throws Exception;

	/** New client settings of the account. */
	public abstract D newModel() throws ValidationException;

	/** Signs in with new client settings and hands them and the credentials to the handler. */
	public void signIn(TaskNode node) throws Exception {
		final D settings = newModel();
		applyState(settings);
		final R credentials = createService(node, settings);
		if (handler != null) {
			handler.handle(settings, credentials);
		}
	}
}
