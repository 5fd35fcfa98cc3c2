/*
 * Base type for HTTP authentication settings. Subclasses override configureClient to adjust an
 * Apache HttpClientBuilder and add request options, and override validate to check their own
 * settings. configure accepts any Map and adapts it to the LinkedHashMap that configureClient
 * needs. With no fields, any two instances compare equal and every instance hashes to 1.
 */
package com.quarelia;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.impl.client.HttpClientBuilder;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.AppException;
import com.quarelia.util.UrlUtil;

@TypeInfo(group = "DataManagerApi", value = "HttpRequestAuthenticationOptions")
@BeanOptions(serialization = Visibility.INCLUDE, deserialization = Visibility.INCLUDE)
public abstract class HttpRequestAuthenticationOptions extends ReflectiveBean {

	public HttpRequestAuthenticationOptions() {
	}

	/**
	 * By default leaves both the builder and the options untouched.
	 */
	public void configureClient(HttpClientBuilder clientBuilder, LinkedHashMap<String, String> outOptions) throws AppException {
	}

	/** As {@link #configureClient}: sets up the client and adds the request headers that the authentication needs. */
	public void configure(HttpClientBuilder clientBuilder, Map<String, String> outOptions) throws AppException {
		// A caller's LinkedHashMap is passed straight through, so entries land in it directly. Any
		// other map is first copied into an ordered map, and the results are written back
		// afterwards. putAll only adds or overwrites keys, so a key that configureClient removes
		// from the copy stays in the caller's map.
		LinkedHashMap<String, String> options = outOptions instanceof LinkedHashMap ? (LinkedHashMap<String, String>) outOptions : new LinkedHashMap<String, String>(outOptions);
		configureClient(clientBuilder, options);
		if (options != outOptions) {
			outOptions.putAll(options);
		}
	}

	public URL toUrl(String rawUrl) throws MalformedURLException, AppException {
		// Both trailing arguments are passed as null.
		return UrlUtil.createUrl(rawUrl, null, null);
	}

	public void validate() throws AppException {
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj, NullResultPolicy filterForNested) {
		// The cast throws for a bean of another type; with no fields to compare, the result is
		// always true.
		HttpRequestAuthenticationOptions other = (HttpRequestAuthenticationOptions) obj;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj) {
		HttpRequestAuthenticationOptions other = (HttpRequestAuthenticationOptions) obj;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		return 1;
	}

	public HttpRequestAuthenticationOptions(HttpRequestAuthenticationOptions copyFrom, ArgumentHolder marker) {
	}

	@MethodAnnotation
	protected void assignFrom(HttpRequestAuthenticationOptions copyFrom) {
	}

}
