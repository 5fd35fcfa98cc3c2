package com.quarelia.ent.omniserver.security.folder;

import com.quarelia.ent.omniserver.security.folder.xml.Mechanism;
import com.quarelia.ent.omniserver.security.provider.AuthResult;
import com.quarelia.ent.omniserver.security.ProviderContext;
import com.quarelia.ent.omniserver.security.SecurityRequest;
import com.quarelia.util.ServiceException;

import java.util.Map;
import java.util.function.Consumer;

public abstract class FolderAuthenticator<R extends AuthResult, M extends Mechanism> {

	protected final ProviderContext securityContext;
	protected final M mechanism;

	protected FolderAuthenticator(final ProviderContext securityContext, final M mechanism) {
		this.securityContext = securityContext;
		this.mechanism = mechanism;
	}

	public abstract boolean authenticate(final SecurityRequest request, final R authResult,
			final Consumer<Map<String, String>> assertions) throws ServiceException;
}
