package com.quarelia.ent.omniserver.security;

/** Is told the name of each user whom a request signs in (SecurityRequest.userListener). */
public interface UserListener {
	void record(String userName);
}
