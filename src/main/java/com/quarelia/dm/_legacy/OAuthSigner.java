/*
 * Signs each request afresh, so that every call to sign gets its own nonce and timestamp. The call
 * builds the oauth_ parameters, adds the pairs of the stored query, and sorts them all into the
 * signature base string. It then keys HMAC-SHA1 with the client secret and appends the signature
 * to the oauth_ parameters. Only those oauth_ parameters go into the Authorization header; the
 * query pairs are only signed.
 */
package com.quarelia.dm._legacy;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.httpclient.HttpMethod;

import com.quarelia.util.UrlUtil;

/**
 * Signs an OAuth 1.0 request with the client's key and secret (HMAC-SHA1): the signature goes into the request's
 * Authorization header.
 */
class OAuthSigner {

	private final String consumerKey;
	private final String consumerSecret;
	private final String url;
	private final String query;

	/** The query is the request's parameters, already encoded (name=value joined by &amp;). */
	OAuthSigner(final String consumerKey, final String consumerSecret, final String url, final String query) {
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
		this.url = url;
		this.query = query;
	}

	void sign(final HttpMethod method) throws GeneralSecurityException {
		final List<String[]> oauth = new ArrayList<>();
		oauth.add(new String[] { "oauth_consumer_key", UrlUtil.encode(consumerKey) });
		// A new random long in hex for each call, so no two signed requests share a nonce.
		oauth.add(new String[] { "oauth_nonce", Long.toHexString(new SecureRandom().nextLong()) });
		oauth.add(new String[] { "oauth_signature_method", "HMAC-SHA1" });
		// Seconds since the epoch, not milliseconds.
		oauth.add(new String[] { "oauth_timestamp", Long.toString(System.currentTimeMillis() / 1000) });
		oauth.add(new String[] { "oauth_version", "1.0" });

		final List<String> params = new ArrayList<>();
		for (final String[] pair : oauth) {
			params.add(pair[0] + "=" + pair[1]);
		}
		if (query != null && query.length() > 0) {
			// The query pairs are taken as given, with no further encoding, since the constructor
			// expects them already encoded.
			for (final String pair : query.split("&")) {
				params.add(pair);
			}
		}
		// Sorting puts the pairs in a fixed order, whatever order they were added in, so the base
		// string does not depend on how the parameters were gathered.
		Collections.sort(params);
		final String base = method.getName() + "&" + UrlUtil.encode(url) + "&" + UrlUtil.encode(String.join("&", params));

		final Mac mac = Mac.getInstance("HmacSHA1");
		// The key is the encoded secret followed by a lone "&", with no token secret after it.
		mac.init(new SecretKeySpec((UrlUtil.encode(consumerSecret) + "&").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
		final String signature = Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
		// The signature is added only after the MAC is computed, so it is not part of its own base
		// string. It is encoded because Base64 may contain "+", "/" and "=".
		oauth.add(new String[] { "oauth_signature", UrlUtil.encode(signature) });

		final StringBuilder header = new StringBuilder("OAuth ");
		// This gives, for example, OAuth oauth_consumer_key="k", oauth_nonce="1f", with the pairs
		// kept in the order they were added.
		for (int i = 0; i < oauth.size(); i++) {
			if (i > 0) {
				header.append(", ");
			}
			header.append(oauth.get(i)[0]).append("=\"").append(oauth.get(i)[1]).append('"');
		}
		method.setRequestHeader("Authorization", header.toString());
	}
}
