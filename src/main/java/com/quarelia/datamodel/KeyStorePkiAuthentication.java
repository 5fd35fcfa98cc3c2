package com.quarelia.datamodel;

import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The PKI authentication of {@link KeyStorePKIAuthenticationOptions}: an SSL context that presents the keys of the
 * key store file (.p12/.pfx as PKCS12, .jks as JKS), opened with the key-store password, the keys with the key password.
 */
class KeyStorePkiAuthentication implements PkiAuthentication {

	private final KeyStorePKIAuthenticationOptions options;

	KeyStorePkiAuthentication(KeyStorePKIAuthenticationOptions options) {
		this.options = options;
	}

	@Override
	public SSLContext createSslContext(String url) throws Exception {
		com.quarelia.util.res.Resource file = options.keyStorePath.getLocation();
		KeyStore keyStore = KeyStore.getInstance(file.getName().toLowerCase().endsWith(".jks") ? "JKS" : "PKCS12");
		char[] storePassword = options.keyStorePassword == null ? new char[0] : options.keyStorePassword.toCharArray();
		try (InputStream in = file.openInputStream()) {
			keyStore.load(in, storePassword);
		}
		char[] keyPassword = options.keyPassword == null || options.keyPassword.isEmpty() ? storePassword : options.keyPassword.toCharArray();
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, keyPassword);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}
}
