package com.quarelia.dm._legacy;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.json.JSONException;
import org.json.JSONObject;

import com.quarelia.util.LocalizedException2;
import com.quarelia.util.ServiceException;
import com.quarelia.util.UrlUtil;

/**
* Static utility functions for ArcGIS server requests: token generation, request execution and status queries
*/
public class ArcGisRestUtil {

	public static final String BLANK_SUFFIX = "";
	public static final String BLANK_PREFIX = "";

	private static int[] flags;
	private static final String[] STRINGS;

	static {
		setFlags(new int[1]);
		String[] table = new String[33];
		int count = decodeBlock(table, 0, "", '\u001b', 74);
		decodeBlock(table, count, "", '\u001a', 78);
		STRINGS = table;
	}

	// Splits an encoded block into its length-prefixed entries, decodes each one and stores it
	// in the table from the given index on; returns the next free index
	private static int decodeBlock(String[] table, int index, String block, char firstLength, int key) {
		int length = firstLength;
		int pos = -1;
		if (block.length() == 0) return index;
		while (true) {
			pos++;
			char[] chars = block.substring(pos, pos + length).toCharArray();
			int i = 0;
			do {
				chars[i] = (char) (chars[i] ^ (key ^ mask(i % 7)));
				i++;
			} while (i < chars.length);
			table[index++] = new String(chars).intern();
			pos += length;
			if (pos >= block.length()) {
				return index;
			}
			length = block.charAt(pos);
		}
	}

	private static int mask(int position) {
		switch (position) {
			case 0:
				return 97;
			case 1:
				return 72;
			case 2:
				return 57;
			case 3:
				return 25;
			case 4:
				return 86;
			case 5:
				return 16;
			default:
				return 27;
		}
	}

	/**
	 * Requests a token for the given connection.
	 *
	 * @param connection
	 * @return QueryParameter
	 * @throws MalformedURLException
	 * @throws IOException
	 * @throws JSONException
	 */
    public static QueryParameter generateToken(ServerConnection connection) throws MalformedURLException, IOException, JSONException 
    {
    		ArcGisProduct product = connection.product;
    		// a server that does not require authentication needs no token
    		if ((product == ArcGisProduct.ARCGIS_FOR_SERVER) && (!connection.requiresAuthentication)) {
    			return QueryParameter.EMPTY;
    		}
    		
    		String baseUrl = connection.getServerUrl();
    		if (!baseUrl.endsWith(BLANK_SUFFIX)) {
    			baseUrl = baseUrl + BLANK_SUFFIX;
    		}
    		
    		switch (product) {
    			case ARCGIS_FOR_SERVER:
    			case ARCGIS_FOR_IMAGERY:
    				baseUrl += STRINGS[31];
    				break;
    				
    			case ARCGIS_ONLINE:
    				baseUrl += STRINGS[13];
    				break;
    				
    			default:
    				throw new IllegalStateException(STRINGS[10] + product);
    		}

    		// If the url does not have a supported protocol, rebuild it with a fixed one.
    		URL requestUrl = UrlUtil.toUrl(baseUrl);
    		if (com.quarelia.util.Protocol.forUrl(requestUrl) == null) {
    			requestUrl = new URL(STRINGS[32], requestUrl.getHost(), requestUrl.getPort(), requestUrl.getFile());
    		}
    		
    		// construct parameters
    		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
    		parameters.add(new NameValuePair(STRINGS[11], connection.username));
    		parameters.add(new NameValuePair(STRINGS[2], connection.password));
    		parameters.add(new NameValuePair(STRINGS[3], STRINGS[24]));
    		parameters.add(new NameValuePair("", STRINGS[23]));
    		JSONObject data = executeRequest(HttpVerb.POST, requestUrl.toExternalForm(), parameters, null);
    		String token = data.getString(STRINGS[7]);
    		if (token == null) {
    			return null;
    		} else {
    			return new QueryParameter(token);
    		}
    }

    /**
     * Execute the http request
     * 
     * @param verb
     * @param url
     * @param parameters
     * @param headers
     * @return JSONObject
    * @throws IOException 
    * @throws JSONException 
     */
    public static JSONObject executeRequest(HttpVerb verb, String url, List<NameValuePair> parameters, List<NameValuePair> headers) throws IOException, JSONException {
    	URL u = UrlUtil.toUrl(url);
    	// create and populate request method
    	final HttpMethod method;
    	if ((verb == HttpVerb.GET)) {
    		method = HttpMethodFactory.createGet(u.toExternalForm());
    		if (parameters != null) {
    			method.setQueryString(parameters.toArray(new NameValuePair[0]));
        	}
    	} else {
    		final PostMethod postMethod = HttpMethodFactory.createPost(u.toExternalForm());
    		if (parameters != null) {
	    		for (NameValuePair parameter : parameters) {
	    			postMethod.addParameter(parameter);
	    		}
    		}
    		method = postMethod;
    	}

    	// add headers, if any
    	if (headers != null) {
    		for (NameValuePair header : headers) {
    			method.setRequestHeader(header.getName(), header.getValue());
    		}
    	}
        // execute method
    	String response;
    	int responseCode = new HttpClient().executeMethod(method);
    	response = method.getResponseBodyAsString();
    	if (responseCode != 200) {
    		throw new IOException(STRINGS[0] + response);
    	}
    	// parse the response as json
    	JSONObject data = new JSONObject(response);

    	// look for server-side errors
    	if (data.has(STRINGS[12])) {
    		final JSONObject error = data.getJSONObject(STRINGS[15]);
    		final String code = JsonFields.optString(error, STRINGS[4]);
    		final String message = JsonFields.optString(error, STRINGS[18]);
    		final String detail = JsonFields.optString(error, STRINGS[26]);
    		throw new LocalizedException2(code, message + STRINGS[29] + detail);
    	}
    	
    	return data;
    }

    /*
     * Queries the server's status url and returns a value from the JSON response
     */
    public static String fetchValue(ServerConnection cc) throws IOException, JSONException, ServiceException {
    	// get server url
    	String baseUrl = cc.getServerUrl();
    	if (!baseUrl.endsWith(BLANK_SUFFIX)) {
    		baseUrl += BLANK_SUFFIX;
    	}
    	ArcGisProduct product = cc.product;
    	switch (product) {
			case ARCGIS_FOR_SERVER:
			case ARCGIS_FOR_IMAGERY:
				baseUrl += STRINGS[6];
				break;
			case ARCGIS_ONLINE:
				baseUrl += STRINGS[17]; 
				break;
			default:
				throw new IllegalStateException(STRINGS[19] + product);
    	}
    	
    	URL u = UrlUtil.toUrl(baseUrl);

		// construct parameters
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new NameValuePair(STRINGS[1], STRINGS[25]));
		parameters.add(new NameValuePair("", STRINGS[20]));

		JSONObject data = executeRequest(HttpVerb.GET, u.toExternalForm(), parameters, null);
		// parse request
		return JsonFields.optString(data, STRINGS[16]);
	}

	public static String buildQueryString(Map<String, String> params) {
		StringBuilder parameters = new StringBuilder(STRINGS[8]);
		parameters.append(STRINGS[5]);
		for (String key : params.keySet()) {
			parameters.append(STRINGS[9]);
			parameters.append(STRINGS[14] + key + STRINGS[22]);
			String value = params.get(key);
			parameters.append(STRINGS[27] + value + STRINGS[28]);
			parameters.append(STRINGS[30]);
		}
		parameters.append(STRINGS[21]);
		return parameters.toString();
	}

	public static void setFlags(int[] value) {
		flags = value;
	}

	public static int[] getFlags() {
		return flags;
	}

}
