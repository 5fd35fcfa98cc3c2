/*
 * Resolves a configured external base URL into the URLs the server reports for plain and secure
 * access. The constructor keeps the trimmed base URL only when the config enables it and it is not
 * blank; otherwise every query yields null, false or an empty list. forEachUrl is the central
 * path: a base URL that passes isHttpUrl is reported once, and any other base gets one built URL
 * per protocol enabled in the config. The list getters filter those callbacks. Prefix checks and
 * built schemes use entries of a static table filled once in the static initializer.
 */
package com.quarelia.ent.omniserver.xml;

import com.quarelia.util.Locales;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.BiConsumer;

import org.apache.commons.lang3.StringUtils;

public class BaseUrlResolver {
	private final ServerNetworkingConfig config;
	/**
	 * Null when disabled or blank, which makes isValid false and every public query return
	 * nothing.
	 */
	private final String baseUrl;
	/**
	 * Shared by all instances and set only through the static setter; class initialization resets
	 * it to null.
	 */
	static private String contextPath;

	BaseUrlResolver(ServerNetworkingConfig config) {
		this.config = Objects.requireNonNull (config);
		final String baseExternalUrl = config.baseExternalUrl;
		if (config.isBaseExternalUrlEnabled() && !StringUtils.isBlank (baseExternalUrl)) baseUrl = baseExternalUrl.trim();
		else baseUrl = null;
	}
	
	/**
	 * Returns the parse failure instead of throwing it. A base without an accepted prefix is first
	 * joined to a scheme from the table, so a bare host string is checked as a full URL.
	 */
	public Exception validateBaseUrl() {
		if (baseUrl == null) return null;
		final String urlToParse = isHttpUrl(baseUrl) ? baseUrl : buildUrl(lookupStrings[6]);
		try {
			parseUrl(urlToParse);
		} catch (URISyntaxException | MalformedURLException e) {
			return e;
		}
		return null; // Or null on success
	}
	
	public boolean isValid() {
		if (baseUrl == null) return false;
		return validateBaseUrl() == null;
	}
	
	private boolean isHttpUrl (String url) {
		// Lower-casing with a fixed locale keeps the prefix match case-insensitive and independent
		// of the default locale.
		url = url.toLowerCase(Locales.STANDARD).trim();
		return url.startsWith (lookupStrings[1]) || url.startsWith (lookupStrings[3]);
	}
	
	private boolean isWellFormedUrl (String url) {
		try {
			parseUrl (url);
			return true;
		} catch (URISyntaxException | MalformedURLException e) {
			return false;
		}
	}
	
	/**
	 * new URL rejects unknown protocols and toURI applies the stricter URI syntax; only the
	 * exceptions matter.
	 */
	private void parseUrl (String url) throws URISyntaxException, MalformedURLException {
		final URL httpUrl = new URL (url);
		@SuppressWarnings("unused") final URI uri = httpUrl.toURI();	
	}

	/**
	 * The Boolean argument tells whether the reported URL is the secure variant. A base that
	 * passes isHttpUrl ignores the protocol flags. Otherwise the secure URL comes before the plain
	 * one.
	 */
	public void forEachUrl(BiConsumer<String,Boolean> cb) {
		if (!isValid()) return;
		if (isHttpUrl (baseUrl)) {
			// Checked only with assertions enabled, since isValid has already parsed the URL.
			assert isWellFormedUrl (baseUrl);
			cb.accept (normalize (baseUrl), isHttpsUrl(baseUrl));
			return;
		}	
		if (config.enableHttps) {
			assert isWellFormedUrl (getHttpsUrl());
			cb.accept (this.getHttpsUrl(), true);
		}
		if (config.enableHttp) {
			assert isWellFormedUrl (getHttpUrl());
			cb.accept (this.getHttpUrl(), false);
		}
	}
	
	/**
	 * Returns an unmodifiable list, empty when the resolver is invalid or no secure URL applies.
	 */
	public List<String> getHttpsUrls() {
		final List<String> urls = new ArrayList<>(1);
		forEachUrl((url,https) -> {
			if (https) urls.add (url);
		});
		return Collections.unmodifiableList(urls);		
	}
	
	public List<String> getHttpUrls() {
		final List<String> urls = new ArrayList<>(1);
		forEachUrl((url,https) -> {
			if (!https) urls.add (url);
		});
		return Collections.unmodifiableList(urls);		
	}

	private boolean isHttpsUrl(String url) {
		url = baseUrl.toLowerCase(Locales.STANDARD).trim();
		return url.startsWith (lookupStrings[3]);
	}

	@Deprecated
	public String getUrl() {
        if (!isValid()) return null;
        return stripScheme();
	}
	
	@Deprecated
	public String getHttpUrl() {
        if (!isValid()) return null;
		return buildUrl (lookupStrings[2]);		
	}
	
	@Deprecated
	public String getHttpsUrl() {
        if (!isValid()) return null;
		return buildUrl (lookupStrings[4]);		
	}
	
	/**
	 * The scheme, separator entry and stripped base are joined, so a base "host:8080" yields the
	 * scheme, separator, then "host:8080".
	 */
	private String buildUrl (String scheme) {
		assert scheme != null;
		if (baseUrl == null) return null;
		final String path = stripScheme();
		final String newUrl = scheme + lookupStrings[5] + path;
		return normalize (newUrl);		
	}

	private String stripScheme() {
		if (!isHttpUrl (baseUrl)) return normalize(baseUrl);
		final String url = baseUrl.toLowerCase(Locales.STANDARD);
        // The substring works on the original base, so the rest keeps its case; the offsets must
        // match the lengths of entries 0 and 7.
        if (url.startsWith (lookupStrings[0])) return normalize (baseUrl.substring(7));
        if (url.startsWith (lookupStrings[7])) return normalize (baseUrl.substring(8));
        // Reached when isHttpUrl matched but neither prefix here did.
        throw new IllegalStateException();
	}
	
	private String normalize(String url) {
		if (!url.endsWith("")) url = url + "";
		return url;		
	}
	
	/**
	 * Raw config value: untrimmed and returned even when the feature is disabled.
	 */
	public String getBaseExternalUrl() {
		return config.baseExternalUrl;
	}
		
	public static void setContextPath (String path) {
		contextPath = path;
	}
	
	public static String getContextPath() {
		return contextPath;
	}

	private final static String[] lookupStrings;

	// Decodes the lookup strings from two length-prefixed, XOR-masked blobs
	static {
		final String[] strings = new String[8];
		final int[] mask = {87, 36, 118, 41, 120, 110, 61};
		int count = 0;
		String blob = "";
		int blobLength = blob.length();
		setContextPath (null);
		int key = 77;
		int chunkLength = 7;
		int pos = -1;
		boolean secondBlob = false;
		if (blob.length() > 0) while (true) {
			pos++;
			final char[] chars = blob.substring (pos, pos + chunkLength).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				// Each char is XORed with the key combined with a mask entry that cycles every
				// seven chars.
				chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
			}
			strings[count++] = new String (chars).intern();
			// The char after a chunk gives the next chunk's length; when the first blob runs out,
			// decoding moves on to the second blob with its own key and stops when that one ends.
			if ((pos += chunkLength) < blobLength) {
				chunkLength = blob.charAt (pos);
				continue;
			}
			if (secondBlob) break;
			blob = "";
			blobLength = blob.length();
			key = 43;
			chunkLength = 4;
			pos = -1;
			secondBlob = true;
		}
		lookupStrings = strings;
	}

}
