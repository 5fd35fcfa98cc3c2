package com.quarelia.ent.omniserver.security.folder;

import com.quarelia.ent.omniserver.security.SecurityRequest;
import com.quarelia.ent.omniserver.security.provider.ProviderState;

import java.util.Map;
import java.util.function.Consumer;

/**
 * The check of a folder's sign-in mechanism against what a provider made of a request (LoginAuthenticator): whether
 * the signed-in user belongs to the mechanism's group. Each {@link FolderAuthenticator} is one.
 */
public abstract class MechanismAuthenticator {

	public abstract boolean authenticate(SecurityRequest request, ProviderState state, Consumer<Map<String, String>> assertions);
}
