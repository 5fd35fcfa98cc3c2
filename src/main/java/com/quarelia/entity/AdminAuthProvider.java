package com.quarelia.entity;

import com.quarelia.AuthMeta;
import com.quarelia.UserIdentity;

/**
 * The login of the user of the admin pages: the addresses of its login and logout pages and who is logged in
 * (see {@link ServerSettings#authProvider}).
 */
public interface AdminAuthProvider {

	AuthMeta getAuthMeta();

	UserIdentity getIdentity();
}
