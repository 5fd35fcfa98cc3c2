/*
 * Wraps one Apache HttpClient request as a data source. createRequest validates the options and
 * builds the client, headers, timeouts and request. openStream runs the request and returns the
 * response body. createChunkReader downloads that body once into a temporary resource so that
 * readers can seek over a local file. The cache field is state shared across calls: getSize
 * reports a size only while it is set, and close deletes it before aborting the request and
 * closing the client.
 */
package com.quarelia;

import com.quarelia.datamodel.RequestMethod;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

import com.quarelia.util.ContextualIOException;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.util.OptionsException;
import com.quarelia.util.RequestWrapper;
import com.quarelia.util.SeekableInputStream2;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

public class HttpStreamSource extends DataSource2 {

	/**
	 * Message texts looked up by index, filled once by the static initializer when the class
	 * loads.
	 */
	private static final String[] strings;
	
	private final CloseableHttpClient client;
	/**
	 * Owned by this source together with the client; close() aborts it.
	 */
	private final HttpRequestBase request;
	
	private Resource cache = null; // null until downloaded from url

	/**
	 * Creates a source that executes the given request with the given client.
	 */
	public HttpStreamSource(CloseableHttpClient client, HttpRequestBase request) throws MalformedURLException {
		// Nothing is sent here; the request runs again on every openStream call.
		this.client = client;
		this.request = request;
	}

	@Override
	public String getFileName() {
		URI uri = request.getURI();
		// The host name, not a path, serves as the file name; it is null when the request has no
		// URI.
		return uri != null ? uri.getHost() : null;
	}

	@Override
	public InputStream openStream(boolean useProxy) throws IOException {
		try {
			HttpResponse response = this.client.execute(this.request);
			
			// Only 200 and 201 count as success; any other status, for example 404, becomes an
			// exception whose message ends with that numeric code.
			if (response.getStatusLine().getStatusCode() != HttpStatus2.CODE_200_OK.code &&
				response.getStatusLine().getStatusCode() != HttpStatus2.CODE_201_CREATED.code) {
					throw new ContextualIOException(strings[3] + response.getStatusLine().getStatusCode());
			}
		
			// The caller owns the returned body stream and must close it.
			InputStream entityInputStream = response.getEntity().getContent();
			
			return entityInputStream;
		}
		catch (IOException e) {
			// Plain IOExceptions get wrapped with context, while the status exception thrown above
			// is rethrown as is so it is not wrapped twice.
			if (e instanceof ContextualIOException == false) {
				throw new ContextualIOException(strings[1], e);
			}
			throw e;
		}
	}

	/**
	 * @return a new SeekableInputStream2 that reads from a local copy of the
	 *         response, downloaded on first use
	 */
	@Override
	public SeekableInputStream2 createChunkReader() throws IOException {
		
		// The body is downloaded at most once; later calls reopen the same local file.
		if (cache == null) { // first time
			// download the whole lot to a local cache file
			InputStream httpPostStream = this.openStream(false);
			// The temporary resource is created only after openStream succeeds, so a failed
			// request leaves nothing to clean up.
			cache = ResourceLoader2.createTemporary(null); // create an empty cache file
			try {
				cache.write(httpPostStream); // throws IOException
			} catch(IOException e) {
				try {
					cache.delete();
				} catch (Exception e1) {
					// A failed delete is only reported, so the original download error e still
					// reaches the caller.
					ErrorReporter3.reportCaught(e1);
				}
				cache = null; // set null so we can try again if requested
				throw e;
			}
		}		
		// Each call returns an independent stream positioned at the start of the cached file.
		return new FileSeekableStream(new FileInputStream(cache.getFile()));
	}

	@Override
	public Long getSize() throws IOException {
		// Null means the size is unknown: before the first successful createChunkReader, or after
		// close.
		return cache != null ? cache.length() : null;
	}

	@Override
	public void close() throws IOException {
		try{
			if(cache != null){
				cache.delete();
				cache = null;
			}
		} finally {
			// If the request exited early then abort it.
			this.request.abort();
			this.client.close();
		}
	}

	public static HttpStreamSource createRequest(PostRequestLocationOptions options) throws MalformedURLException, OptionsException {
		int[] flags = RequestMethod.flags();
		     
        try {      
        	// Options are validated before anything is built; a failure is rethrown with a
        	// localized prefix.
        	options.getHandler().validate(options);
        }
        catch (OptionsException e) {
        	throw new OptionsException(Messages.get(strings[2]) + " " + e.getMessage());
        }          
				
		HttpClientBuilder builder = HttpClientBuilder.create();
		// A name put later replaces the earlier value while keeping insertion order, so explicit
		// httpHeaders can override headers set by authentication or content.
		Map<String, String> headers = new LinkedHashMap<String, String>();
		
		// Process the authentication
		options.authentication.configure(builder, headers);
		
		// Collect the headers
		if(options.requestMethod == RequestMethod.POST && options.content != null && options.content.getContent() != null) {
			// Only a POST that carries content gets this content-derived header.
			HttpHeaderOption headerOpt = options.content.toFileContent();
			headers.put(headerOpt.name, headerOpt.value);
		}
		
		for(HttpHeaderOption headerOpt : options.httpHeaders) {
			headers.put(headerOpt.name, headerOpt.value);
			if (flags != null) {
				break;
			}
		}
		
		// Create the request object
		HttpRequestBase request = null;
		// Only GET and POST are handled; any other method throws.
		switch (options.requestMethod) {
		case GET:
			request = RequestWrapper.createGet(options.address);
			break;
		case POST:
			HttpPost httpPostRequest = RequestWrapper.createPost(options.address);
			
			if(options.content != null && options.content.getContent() != null) {
				httpPostRequest.setEntity(options.content.toStringEntity());
			}
			request = httpPostRequest;
			break;
		default:
			throw new IllegalStateException(strings[0] + options.requestMethod);
		}
		
		// The timeout is in seconds and is applied, in milliseconds, to connect, pool-lease and
		// socket waits alike; for example 30 becomes 30000 ms.
		if (options.timeout != null) {
	        RequestConfig requestConfig = RequestConfig.custom()
	          .setConnectTimeout(options.timeout * 1000)
	          .setConnectionRequestTimeout(options.timeout * 1000)
	          .setSocketTimeout(options.timeout * 1000).build();
	        
	        builder.setDefaultRequestConfig(requestConfig);
		}
		
		// An effectively final copy is needed for use inside the lambda.
		final HttpRequestBase request1 = request;
		
		// Set the headers
		headers.entrySet().forEach((header) -> {
			// Removing first leaves exactly one value per name, replacing any header the request
			// already had.
			request1.removeHeaders(header.getKey()); // Remove any existing header before adding the updated one
			request1.addHeader(header.getKey(), header.getValue());
		});
		
		return new HttpStreamSource(builder.build(), request);
	}

	static {
		// Segments are decoded into a table: the first segment's length comes from firstLengths
		// and each later segment follows a char holding its length.
		String[] decoded = new String[4];
		int count = 0;
		String[] sources = { "", "" };
		char[] firstLengths = { '\u0017', '\u0011' };
		int[] keys = { 13, 40 };
		for (int part = 0; part < sources.length; part++) {
			String source = sources[part];
			int length = source.length();
			char segmentLength = firstLengths[part];
			int pos = -1;
			if (source.length() != 0) while (true) {
				pos++;
				char[] chars = source.substring(pos, pos + segmentLength).toCharArray();
				int j = 0;
				do {
					int mask;
					switch (j % 7) {
						case 0:
							mask = 85;
							break;
						case 1:
							mask = 23;
							break;
						case 2:
							mask = 17;
							break;
						case 3:
							mask = 87;
							break;
						case 4:
							mask = 19;
							break;
						case 5:
							mask = 49;
							break;
						default:
							mask = 63;
							break;
					}
					// Each char is XORed with the part's key combined with a mask that cycles
					// through seven values by position.
					chars[j] = (char) (chars[j] ^ (keys[part] ^ mask));
					j++;
				} while (j < chars.length);
				decoded[count++] = new String(chars).intern();
				// each following segment starts with its length
				pos += segmentLength;
				if (pos >= length) {
					break;
				}
				segmentLength = source.charAt(pos);
			}
		}
		strings = decoded;
	}
}
