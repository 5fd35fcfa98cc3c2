package com.quarelia.entity;

import com.quarelia.FeatureGuard;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.BindingException;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApi;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.util.ApiException2;
import com.quarelia.util.Constants;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.ProductInfo;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.ValueUtils;

import java.util.Map;

/**
 * Abstract class for implementing a REST API handler.
 *
 * Subclasses must:
 *
 * - specify an endpoint path
 * - specify a ReflectiveBean binding type
 * - specify the permissions required to use the endpoint
 * - implement a method to perform the action of the endpoint
 *
 * @param <REQUEST> the ReflectiveBean type to bind to.
 * @param <RESPONSE> the response type
 */

public abstract class AbstractRequestHandler2<REQUEST extends ReflectiveBean, RESPONSE> {

	private static final String[] strings;
	private static final String key;

	static {
		String[] decoded = new String[9];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char segmentLength = '\u0007';
		int mask = 17;
		boolean secondPart = false;
		int pos = -1;
		if (packed.length() != 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			int index = 0;
			// XOR each character with a position-dependent mask
			do {
				int shift;
				switch (index % 7) {
				case 0:
					shift = 123;
					break;
				case 1:
					shift = 72;
					break;
				case 2:
					shift = 100;
					break;
				case 3:
					shift = 20;
					break;
				case 4:
					shift = 3;
					break;
				case 5:
					shift = 110;
					break;
				default:
					shift = 42;
					break;
				}
				chars[index] = (char) (chars[index] ^ (mask ^ shift));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos < packedLength) {
				segmentLength = packed.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			// Continue with the second packed block
			packed = "";
			packedLength = packed.length();
			segmentLength = 'B';
			mask = 31;
			pos = -1;
			secondPart = true;
		}
		strings = decoded;
		key = strings[0];
	}

	static HttpResponse2 dispatch(ServerContext server, ApiContext apiContext, HttpRequest2 httpRequest, SecurityContext security) {
		Bean[] currentFilters = getFilters();
		for (final AbstractRequestHandler2<?,?> endpoint : EndpointRegistry.endpoints) {
			String path = httpRequest.path;

			if (path.endsWith("")) {
				path = path.substring(0, path.length()-1);
			}
			boolean matches = ValueUtils.equalObjects(path, endpoint.path);
			if (!matches) {

				// Otherwise match on the first part of the split path
				String[] split = UrlUtil.splitPath(path);
				if (split != null) {
					matches = ValueUtils.equalObjects(split[0], endpoint.path);
				}
			}
			if (matches) {
				if (endpoint.isAllowed(security.getConfig())) {
					return endpoint.handle(server, apiContext, httpRequest, security);
				}
			}
			// Stop after the first endpoint when filters are set
			if (currentFilters != null) {
				break;
			}
		}
		return null;
	}

	public static void checkAccess() {
		if (!FeatureGuard.canUseFullScheduler()) {
			throw new ApiException2(HttpStatus2.CODE_403_FORBIDDEN, strings[1] + Messages.get(strings[4]) + " " + ProductInfo.getSummary());
		}
	}

	protected abstract boolean isAllowed(FolderPermissions2 permissions);

	// The path this endpoint is bound to
	protected final String path;

	// The ReflectiveBean this binds to
	protected final Class<REQUEST> requestType;

	protected AbstractRequestHandler2(String path, Class<REQUEST> requestType) {
		this.path = path;
		this.requestType = requestType;
	}

	// Handles an incoming request for this endpoint
	protected HttpResponse2 handle(ServerContext server, ApiContext apiContext, HttpRequest2 httpRequest, SecurityContext security) {
		String requestPayload = null;

		// Get request payload if present
		if (httpRequest.isFormEncoded()) {
			Map<?, ?> inputs = httpRequest.parseFormBody();
			requestPayload = UrlUtil.decode((String) inputs.get(strings[5]));
		}
		else if (httpRequest.isTextBody() && httpRequest.charsetEquals(Constants.DEFAULT_CHARSET)) {
			requestPayload = httpRequest.getBodyText();
		}
		else {
			if (httpRequest.isMultipartEncoded()) {
				return unsupported(server, apiContext, httpRequest);
			}
		}

		if (!httpRequest.isBodyMethod()) {
			return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, strings[2], false);
		}

		// Parse request object and invoke action if valid
		try {
			if (httpRequest.isPost()) {
				HttpResponse2 response = rejectRequest(server, apiContext, httpRequest, security);
				if (response == null) {
					throw new IllegalStateException();
				}
				return response;
			}

			// Missing required body
			if (requestPayload == null) {
				return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, strings[3], false);
			}

			// Parse the object
			REQUEST request = RestApi.bind(JsonBinder.typeFilterA, httpRequest, requestType, true, requestPayload.toString());

			// Could not bind the payload
			if (request == null) {
				return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, strings[3], false);
			}

			// Perform the action
			HttpResponse2 response = execute(server, apiContext, httpRequest, request, security);
			if (response == null) {
				throw new IllegalStateException();
			}
			return response;
		}
		catch (BindingException e) {
			server.getLogger().warn(strings[8], e);
			return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, strings[7], false);
		}
		catch (Exception e) {
			return apiContext.errorHandler.toResponse(e, httpRequest);
		}
	}

	protected HttpResponse2 rejectRequest(ServerContext server, ApiContext apiContext, HttpRequest2 request, SecurityContext security) {
		return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, strings[3], false);
	}

	protected abstract HttpResponse2 execute(ServerContext server, ApiContext apiContext, HttpRequest2 httpRequest, REQUEST request, SecurityContext security) throws Exception;

	protected HttpResponse2 unsupported(ServerContext server, ApiContext apiContext, HttpRequest2 request) {
		throw new UnsupportedOperationException(strings[6]);
	}

	public static void setFilters(final Bean[] filters) {
		AbstractRequestHandler2.filters = filters;
	}

	public static Bean[] getFilters() {
		return filters;
	}

	private static Bean[] filters = null;

}
