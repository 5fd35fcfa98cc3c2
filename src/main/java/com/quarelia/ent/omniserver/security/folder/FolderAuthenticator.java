/*
 * Adapts the untyped check that MechanismAuthenticator declares into a typed one. The overriding
 * method casts the provider's state to the result type R and passes it to the abstract typed
 * authenticate, which each subclass implements. The constructor sets the provider context and the
 * configured mechanism M once, and subclasses read both as final fields.
 */
package com.quarelia.ent.omniserver.security.folder;

import com.quarelia.ent.omniserver.security.folder.xml.Mechanism;
import com.quarelia.ent.omniserver.security.provider.AuthResult;
import com.quarelia.ent.omniserver.security.provider.ProviderState;
import com.quarelia.ent.omniserver.security.ProviderContext;
import com.quarelia.ent.omniserver.security.SecurityRequest;
import com.quarelia.util.ServiceException;

import java.util.Map;
import java.util.function.Consumer;

public abstract class FolderAuthenticator<R extends AuthResult, M extends Mechanism> extends MechanismAuthenticator {

	protected final ProviderContext securityContext;
	protected final M mechanism;

	protected FolderAuthenticator(final ProviderContext securityContext, final M mechanism) {
		this.securityContext = securityContext;
		this.mechanism = mechanism;
	}

	public abstract boolean authenticate(final SecurityRequest request, final R authResult,
			final Consumer<Map<String, String>> assertions) throws ServiceException;

	/** The check of the provider's result, which is this authenticator's kind of result (the provider made both). */
	@Override
	@SuppressWarnings("unchecked")
	public boolean authenticate(final SecurityRequest request, final ProviderState state,
			final Consumer<Map<String, String>> assertions) throws ServiceException {
		// R erases to its AuthResult bound, so this cast checks only that bound. The narrower type
		// is checked when the subclass's override receives the value.
		return authenticate(request, (R) state, assertions);
	}
}
