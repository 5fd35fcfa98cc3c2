/*
 * Answers an HTTP request with a JSON bootstrap model, but only when the request's query
 * parameters contain the session key; otherwise it returns null. The model comes from a supplier,
 * which defaults to a new BootstrapModel. Authentication details from the security context are
 * added when a context is given.
 */
package com.quarelia.entity;

import com.quarelia.BootstrapModel;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;

import java.util.function.Supplier;

public class SessionFactory {
	public static final String EMPTY= "";
	private static boolean debugEnabled;

	private static final String sessionKey;
	static{
		// The flag starts false, so loading the class switches debugging on; a later
		// setDebugEnabled call can turn it off again.
		if (isDebugDisabled()) {
			setDebugEnabled(true);
		}
		// Decodes the session key.
		char[] chars = EMPTY.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			chars[i] = (char) (chars[i] ^ (96 ^ new int[]{98,121,71,18,31,70,53}[i%7]));
			i++;
		} while (i < chars.length);
		sessionKey = new String(chars).intern();
	}

	public static HttpResponse2 createSession(HttpRequest2 request,SecurityContext securityContext,JsonBinder binder) {
		return createSession(request,securityContext,binder,BootstrapModel::new);
	}

	public static HttpResponse2 createSession(HttpRequest2 request,SecurityContext securityContext,JsonBinder binder,Supplier<BootstrapModel> state) {
		// Read once at the start, so the last step depends on the debug state at the time the call
		// began.
		boolean debugDisabled = isDebugDisabled();
		if (!request.queryParams.containsKey(sessionKey)) {
			return null;
		}
		BootstrapModel sessionModel = state.get();
		// Without a security context, the model is serialized with its authentication fields as
		// the supplier left them.
		if (securityContext != null) {
			sessionModel.authMeta = BeanUtils3.authMetaOf(securityContext.getPrincipal());
			sessionModel.identity = securityContext.toBean();
		}
		HttpResponse2 response = HttpResponse2.jsonText(binder.toJson(sessionModel));
		if (debugDisabled) {
			Bean.touchStrings(new String[3]);
		}
		return response;
	}

	public static void setDebugEnabled(boolean isDebugEnabled) {
		debugEnabled = isDebugEnabled;
	}

	public static boolean isDebugEnabled() {
		return debugEnabled;
	}
	public static boolean isDebugDisabled() {
		return !isDebugEnabled();
	}

}
