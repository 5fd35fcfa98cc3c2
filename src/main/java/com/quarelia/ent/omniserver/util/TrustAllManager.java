package com.quarelia.ent.omniserver.util;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * The trust manager of an {@link UntrustedSslSocketFactory}: it accepts every certificate chain, so that its
 * connections are made without checking the peer's certificate.
 */
class TrustAllManager implements X509TrustManager {

   /** The socket factory whose connections this manager trusts. */
   final UntrustedSslSocketFactory owner;

   TrustAllManager(UntrustedSslSocketFactory owner) {
      this.owner = owner;
   }

   @Override
   public void checkClientTrusted(X509Certificate[] chain, String authType) {
   }

   @Override
   public void checkServerTrusted(X509Certificate[] chain, String authType) {
   }

   @Override
   public X509Certificate[] getAcceptedIssuers() {
      return new X509Certificate[0];
   }
}
