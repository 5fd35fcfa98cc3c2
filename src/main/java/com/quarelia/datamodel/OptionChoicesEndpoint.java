/*
 * Unprotected REST endpoint, used through one shared instance, that returns the choices a named
 * provider offers for the request's beans. execute finds the provider in KnownTypes and refuses
 * non-editors with a 403 when the provider reports isSupported. It then gets the choices either
 * through ActionContext for the provider's cache descriptor or from KnownTypes.search. Resource,
 * API and wrapped exceptions reach the caller, and other exceptions become the result's error.
 * Whenever the scope was pushed, its log entries are copied into the warnings and the log is
 * closed.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ErrorInfo;
import com.quarelia.Project;
import com.quarelia.RequestContext2;
import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.OptionChoicesRequest;
import com.quarelia.bean.restapi.OptionChoicesResponse;
import com.quarelia.bean.restapi.RestApiService;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.ActivityLog;
import com.quarelia.util.ApiException2;
import com.quarelia.util.CacheListener;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Locales;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.ResourceException;
import com.quarelia.util.WrappedException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class OptionChoicesEndpoint extends RestEndpoint<OptionChoicesRequest, OptionChoicesResponse> {

	public static final OptionChoicesEndpoint INSTANCE = new OptionChoicesEndpoint();
	/**
	 * Text for the summary, description, path prefix and error messages, filled once by the static
	 * initializer.
	 */
	private static final String[] strings;
	static {
		// Decodes the string table from two encoded pools, each chunk prefixed by its length.
		String[] decoded = new String[6];
		int count = 0;
		String pool = "";
		int poolLength = "".length();
		int chunkLength = '7';
		int index = -1;
		int key = 5;
		boolean secondPool = false;
		// Each pass decodes one chunk, and the char after it gives the next chunk's length.
		if (pool.length() > 0) while (true) {
			String chunk = pool.substring(++index, index + chunkLength);
			char[] chars = chunk.toCharArray();
			int position = 0;
			do {
				int mask;
				switch (position % 7) {
					case 0: {
						mask = 43;
						break;
					}
					case 1: {
						mask = 58;
						break;
					}
					case 2: {
						mask = 18;
						break;
					}
					case 3: {
						mask = 25;
						break;
					}
					case 4: {
						mask = 82;
						break;
					}
					case 5: {
						mask = 79;
						break;
					}
					default: {
						mask = 36;
					}
				}
				// Each char is XORed with the pool key combined with a mask chosen by position
				// modulo 7.
				chars[position] = (char) (chars[position] ^ (key ^ mask));
				position++;
			} while (position < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((index += chunkLength) < poolLength) {
				chunkLength = pool.charAt(index);
				continue;
			}
			if (secondPool) {
				break;
			}
			// Switches to the second pool with its own first chunk length and key, and the flag
			// stops the loop after that pool.
			pool = "";
			poolLength = "".length();
			chunkLength = 4;
			index = -1;
			key = 79;
			secondPool = true;
		}
		strings = decoded;
	}

	private OptionChoicesEndpoint() {
	}

	@Override
	public WorkflowType getResource() {
		return WorkflowType.BLOCK;
	}

	@Override
	public String getSummary() {
		return strings[2];
	}

	@Override
	public String getDescription() {
		StringBuilder stringBuilder = new StringBuilder();
		// strings[1] heads the text and strings[4] precedes each provider name. With a non-null
		// token only the first name is appended.
		stringBuilder.append(strings[1]);
		String token = Tokens.current();
		Iterator iterator = KnownTypes.getKnownTypes().iterator();
		while (iterator.hasNext()) {
			RestApiService service = (RestApiService) iterator.next();
			stringBuilder.append(strings[4]);
			stringBuilder.append(service.getName2());
			if (token != null) break;
		}
		return stringBuilder.toString();
	}

	@Override
	public String getPathPrefix() {
		return strings[5];
	}

	/**
	 * Adds no schemas for this endpoint.
	 */
	@Override
	public void writeSchemas(RestApiSchema schema) {
	}

	@Override
	public boolean isProtected() {
		return false;
	}

	@Override
	public Class<OptionChoicesRequest> getRequestType() {
		return OptionChoicesRequest.class;
	}

	@Override
	public Class<OptionChoicesResponse> getResponseType() {
		return OptionChoicesResponse.class;
	}

	@Override
	protected OptionChoicesResponse execute(RequestContext2 context, OptionChoicesRequest request) throws ResourceException {
		OptionChoicesResponse result = new OptionChoicesResponse();
		String token = Tokens.current();
		// Stays null until pushScope succeeds, so the cleanup below skips the log when pushing
		// failed.
		ActivityLog activityLog = null;
		try {
			try {
				activityLog = MessageDialogs.pushScope();

				final RestApiService service = KnownTypes.findByName(request.providerName);
				try {
					if (false) {
						throw (ResourceException) null;
					}
					// An unknown provider name throws IllegalArgumentException, which the generic
					// catch turns into result.error instead of a thrown error.
					if (service == null) {
						String string = request.providerName;
						throw new IllegalArgumentException(strings[3] + string);
					}
				} catch (ResourceException resourceException) {
					throw OptionChoicesEndpoint.unwrap(resourceException);
				}
				try {
					if (false) {
						throw (ResourceException) null;
					}
					// Callers without project-editor rights get a 403 when the provider reports
					// isSupported.
					if (!context.factory.projectEditor) {
						try {
							if (false) {
								throw (ResourceException) null;
							}
							if (service.isSupported()) {
								throw new ApiException2(HttpResponse2.textWithFlag(HttpStatus2.CODE_403_FORBIDDEN, strings[0], false));
							}
						} catch (ResourceException resourceException) {
							throw OptionChoicesEndpoint.unwrap(resourceException);
						}
					}
				} catch (ResourceException resourceException) {
					throw OptionChoicesEndpoint.unwrap(resourceException);
				}

				final Project project = context.project.getCurrent();

				List choices;
				// A descriptor other than ArrayCache.NONE sends the lookup through ActionContext
				// for that cache. With a non-null token, that result is replaced by a direct
				// KnownTypes.search.
				ArrayCache cache = service.getDescriptor();
				Locale locale = Locales.getCurrent();
				if (cache != ArrayCache.NONE) {
					// The raw casts hand the request's untyped bean list to the typed parameters
					// as the same list.
					choices = ActionContext.forInterval(cache).getBeans(project.getBlockEntry(), request.providerName, (ArrayList<ReflectiveBean>) (ArrayList) request.beans, request.forceRefresh, locale, request.blockNameOrNull);
					if (token != null) {
						choices = KnownTypes.search(project.getBlockEntry().getName(), request.providerName, (List<ReflectiveBean>) (List) request.beans, locale, request.blockNameOrNull, request.forceRefresh);
					}
				} else {
					choices = KnownTypes.search(project.getBlockEntry().getName(), request.providerName, (List<ReflectiveBean>) (List) request.beans, locale, request.blockNameOrNull, request.forceRefresh);
				}
				// A fresh ArrayList is built, so the result does not share the list the lookup
				// returned.
				result.choices = new ArrayList<>(choices);
			} catch (ResourceException | ApiException2 | WrappedException serviceException) {
				throw serviceException;
			} catch (Exception exception) {
				ErrorReporter3.reportWarning(exception);
				result.error = ErrorInfo.of(exception).message;
			}
		} catch (Throwable throwable) {
			if (activityLog != null) {
				// Each log entry is stored through toString; with a non-null token only the first
				// entry is copied.
				result.warnings = new ArrayList<String>();
				for (CacheListener entry : activityLog.getEntries()) {
					result.warnings.add(entry.toString());
					if (token != null) break;
				}
				activityLog.close();
			}
			throw throwable;
		}
		if (activityLog != null) {
			result.warnings = new ArrayList<String>();
			for (CacheListener entry : activityLog.getEntries()) {
				result.warnings.add(entry.toString());
				if (token != null) break;
			}
			activityLog.close();
		}
		return result;
	}

	@Override
	public JsonBinder getVisibility() {
		return JsonBinder.compact;
	}

	/**
	 * Returns its argument unchanged, so the catches rethrow the same exception.
	 */
	private static ResourceException unwrap(ResourceException resourceException) {
		return resourceException;
	}
}
