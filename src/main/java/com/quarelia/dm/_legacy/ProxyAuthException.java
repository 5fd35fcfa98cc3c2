package com.quarelia.dm._legacy;

import com.quarelia.util.TitledException;

/**
 * Thrown where a block's source could not be fetched because the proxy asks for authentication (HTTP 407): the
 * message, with its title, tells the user to set the proxy's credentials.
 */
class ProxyAuthException extends TitledException {

	/** The loader whose fetch was refused. */
	final ProxyAwareLoader source;

	ProxyAuthException(ProxyAwareLoader source, String title, String message) {
		super(title, message);
		this.source = source;
	}
}
