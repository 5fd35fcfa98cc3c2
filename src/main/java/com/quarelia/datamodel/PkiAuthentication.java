package com.quarelia.datamodel;

import javax.net.ssl.SSLContext;

/**
 * The client certificate (PKI) authentication of a connection ({@link PKIAuthenticationOptions#getAuthentication()}):
 * the SSL context that a connection to the given URL presents its certificate with, or null where none is presented.
 */
public interface PkiAuthentication {

	SSLContext createSslContext(String url) throws Exception;
}
