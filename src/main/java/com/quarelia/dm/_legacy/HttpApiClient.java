/*
 * Logs in to an HTTP service with a form POST, then downloads and parses two XML documents through
 * the same HttpClient so the session cookies carry over. login must run first: it creates the
 * client, and fetchStream uses it without a check. The first document yields the sorted role codes
 * and the industry-groups element that build the IndustryGroups returned by getConfig; the second
 * is only printed. Request paths, parameter names and messages all come from a string table
 * decoded at class load. saveDocument is static and does not use the session.
 */
package com.quarelia.dm._legacy;

import com.quarelia.SeeAlso;
import com.quarelia.bean.BeanXml;
import com.quarelia.bean.Marker;
import com.quarelia.util.AuthTokens;
import com.quarelia.util.Charsets;
import com.quarelia.util.CodedException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HttpApiClient {
	private static final String constant1;
	private static final String constant18;
	private static final String constant21;
	private static final String constant9;
	private static final String constant23;
	private static final String constant15;
	private static final String constant24;
	private static final String constant19;
	private static final String constant13;

	/**
	 * Created by the first login and reused afterwards, so later logins keep its timeouts and
	 * cookies.
	 */
	private HttpClient httpClient;
	/**
	 * Stays null until a login has loaded the configuration.
	 */
	private IndustryGroups config;

	private static final String[] strings;

	// decodes the class's string table, stored in two parts with different keys
	static {
		// The table has 28 slots; each part of the encoded text is a run of segments, and each
		// segment becomes one entry.
		String[] decoded = new String[28];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		// Length of the first segment; every later segment's length is the char just before it.
		char partLength = '\u0013';
		int offset = -1;
		int key = 59;
		boolean secondPart = false;
		if (encoded.length() > 0) while (true) {
			// Steps past the length char, and on the first pass moves offset from -1 to 0. With a
			// first length of 19, the first entry is chars 0 to 18, char 19 holds the next length,
			// and the next entry starts at 20.
			offset++;
			char[] chars = encoded.substring(offset, offset + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 48;
					break;
				case 1:
					mask = 6;
					break;
				case 2:
					mask = 97;
					break;
				case 3:
					mask = 4;
					break;
				case 4:
					mask = 125;
					break;
				case 5:
					mask = 5;
					break;
				default:
					mask = 21;
					break;
				}
				// The effective XOR per char is key ^ mask; in the first part at position 0 that
				// is 59 ^ 48 = 11.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += partLength) < encodedLength) {
				partLength = encoded.charAt(offset);
				continue;
			}
			// When the first part ends, the loop switches to the second part with its own first
			// length and key; the end of the second part stops the loop.
			if (secondPart) {
				break;
			}
			encoded = "";
			encodedLength = encoded.length();
			partLength = '\u001a';
			offset = -1;
			key = 115;
			secondPart = true;
		}
		strings = decoded;
		constant18 = strings[18];
		constant23 = strings[23];
		constant21 = strings[21];
		constant9 = strings[9];
		constant15 = strings[15];
		constant13 = strings[13];
		constant24 = strings[24];
		constant1 = strings[1];
		constant19 = strings[19];
	}

	public void login(SimpleSettings settings) throws Exception {
		// Read before anything else; when it is null, the configuration keeps only one role code
		// and Bean.init runs after the login.
		Marker[] markers = MarkerRegistry.getMarkers();

		if (settings.username == null) {
			throw new IllegalArgumentException(strings[27]);
		}

		if (settings.password == null) {
			throw new IllegalArgumentException(strings[3]);
		}

		// Connect and socket timeouts both take the same AuthTokens value, which HttpClient reads
		// as milliseconds.
		if (httpClient == null) {
			httpClient = new HttpClient();

			int timeout = AuthTokens.getTimeout();

			// connection (connect-timeout)
			httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(timeout);

			// data (so-timeout)
			httpClient.getParams().setSoTimeout(timeout);
		}

		// The cookie policy is set on every login, even when the client already exists.
		httpClient.getParams().setCookiePolicy(strings[6]);

		NameValuePair user = new NameValuePair(strings[25], settings.username);
		NameValuePair pass = new NameValuePair(strings[22], settings.password);

		PostMethod loginPost = HttpMethodFactory.createPost(strings[2]);
		loginPost.setRequestBody(new NameValuePair[] {
				user, pass
		});

		try {
			httpClient.executeMethod(loginPost);

			// A successful login is recognised by a redirect Location header; a missing header
			// raises IOException.
			Header location = loginPost.getResponseHeader(strings[11]);
			if (location == null) {
				throw new IOException(strings[20]);
			}

			String value = location.getValue();
			// A Location ending in a particular suffix counts as a rejected login and is raised as
			// CodedException.
			if (value.endsWith(strings[5])) {
				throw new CodedException(strings[4]);
			}
		} finally {
			// Released in finally so the connection is returned even when the checks throw.
			loginPost.releaseConnection();
		}

		// Runs only after a login that did not throw, and both calls rely on the session just
		// established.
		loadConfiguration();
		logVersion();
		if (markers == null) {
			com.quarelia.bean.Bean.init(new String[2]);
		}
	}

	@SeeAlso("com.quarelia.bean.xml.XMLUtils.getXMLDocument(java.io.InputStream)")
	private void loadConfiguration() throws Exception {
		Marker[] markers = MarkerRegistry.getMarkers();
		InputStream s = null;
		try {
			s = fetchStream(strings[17], null);

			Document doc = BeanXml.parseXml(s);
			Element e = doc.getDocumentElement();

			// The TreeSet keeps the codes sorted and drops duplicates.
			TreeSet<String> roleCodes = new TreeSet<String>();
			Element rolesElement = BeanXml.requireChild(e, strings[10]);
			NodeList roles = rolesElement.getElementsByTagName(strings[7]);
			// getElementsByTagName finds matching role elements at any depth under the roles
			// element, not only its direct children.
			for (int i = 0; i < roles.getLength(); i++) {
				Element role = (Element) roles.item(i);
				roleCodes.add(BeanXml.attributeValue(role, strings[16], true));
				// With no markers, only the first role code is added.
				if (markers == null) {
					break;
				}
			}

			Element industryGroupsElement = BeanXml.requireChild(e, strings[14]);

			config = new IndustryGroups(roleCodes, industryGroupsElement);
		} finally {
			// Close failures are ignored so they cannot hide an exception from fetching or
			// parsing.
			if (s != null)
				try {
					s.close();
				} catch (Exception ex) {
				}
		}
	}

	@SeeAlso("com.quarelia.bean.xml.XMLUtils.getXMLDocument(java.io.InputStream)")
	private void logVersion() throws Exception {
		InputStream s = null;
		try {
			s = fetchStream(strings[0], null);

			Document doc = BeanXml.parseXml(s);
			Element e = doc.getDocumentElement();

			// Prints the root element by string concatenation, so the output is whatever the DOM
			// implementation's toString gives.
			System.out.println(strings[8] + e);
		} finally {
			if (s != null)
				try {
					s.close();
				} catch (Exception ex) {
				}
		}
	}

	public IndustryGroups getConfig() {
		return config;
	}

	/**
	 * Builds the URL from a fixed prefix plus name; params, when given, become the whole query
	 * string.
	 */
	public InputStream fetchStream(String name, List<NameValuePair> params) throws Exception {
		GetMethod get = HttpMethodFactory.createGet(strings[26] + name);

		try {
			if (params != null) {
				NameValuePair[] queryString = params.toArray(new NameValuePair[] {});
				get.setQueryString(queryString);
			}
		} catch (Exception e) {
			throw e;
		}

		httpClient.executeMethod(get);

		// The response body stream is returned without releasing the connection, so the caller
		// must close it, as loadConfiguration and logVersion do.
		return get.getResponseBodyAsStream();
	}

	public static void saveDocument(Document doc, String fileName) throws IOException {
		FileOutputStream out = new FileOutputStream(fileName);

		// Output method from the table, Latin-1 encoding, indentation on.
		OutputFormat format = new OutputFormat(strings[12], Charsets.LATIN1.name(), true);
		XMLSerializer serializer = new XMLSerializer(out, format);
		// Only the document element is serialized, not the Document node itself.
		serializer.serialize(doc.getDocumentElement());
	}

}
