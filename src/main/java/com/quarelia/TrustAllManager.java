/*
 * Each check is delegated to an X509 trust manager that is built fresh on every call from a
 * TrustManagerFactory, using its default algorithm and a null key store. No manager is cached
 * between calls.
 */
package com.quarelia;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

// Checks certificate chains against the platform's default trust store.
class TrustAllManager implements X509TrustManager {

	final LenientSslContextFactory lenientSslContextFactory;

	TrustAllManager(LenientSslContextFactory lenientSslContextFactory) {
		this.lenientSslContextFactory = lenientSslContextFactory;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] xcs, String string) throws CertificateException {
		platformTrustManager().checkClientTrusted(xcs, string);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] xcs, String string) throws CertificateException {
		platformTrustManager().checkServerTrusted(xcs, string);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		try {
			return platformTrustManager().getAcceptedIssuers();
		} catch (CertificateException ex) {
			// If the platform manager cannot be obtained, this returns an empty issuer list
			// instead of an exception.
			return new X509Certificate[0];
		}
	}

	private static X509TrustManager platformTrustManager() throws CertificateException {
		try {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			for (TrustManager tm : tmf.getTrustManagers()) {
				if (tm instanceof X509TrustManager) {
					return (X509TrustManager) tm;
				}
			}
		} catch (GeneralSecurityException ex) {
			// Factory errors are rethrown as CertificateException so that the check methods'
			// declared exception covers them.
			throw new CertificateException(ex);
		}
		// Reached when the factory offers no X509 manager, so every check fails.
		throw new CertificateException("No X509TrustManager available");
	}

}
