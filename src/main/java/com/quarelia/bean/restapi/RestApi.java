package com.quarelia.bean.restapi;

import javax.servlet.http.HttpSession;

import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;

import org.cometd.bayeux.server.ServerSession;

/**
 * The REST API of the server: the service that the comet responder and the project service depend on,
 * and the holder of each client session's reference context (the {@link BiMapHolder} that the JSON
 * binder reads and writes references through).
 */
public class RestApi {

	/** The session attribute under which a session's reference context is kept. */
	static final String CONTEXT_ATTRIBUTE = RestApi.class.getName() + ".context";

	/**
	 * Whether the type is one of the API's own declared types (marked {@link ApiMarker}), which the
	 * schema writers give a definition of their own.
	 */
	public static boolean hasAnnotation(Class<?> type) {
		return type != null && type.isAnnotationPresent(ApiMarker.class);
	}

	/**
	 * A new reference context for the exchanges made on behalf of a request: a plain HTTP request carries no
	 * session of its own, so its references live as long as the object that asked for the context.
	 */
	public static BiMapHolder createContext(HttpRequest2 request) {
		return new BiMapHolder();
	}

	/** The bean written as the JSON body of a response to the request. */
	public static HttpResponse2 render(JsonBinder binder, HttpRequest2 request, Object bean) {
		return HttpResponse2.jsonText(binder.toJson(bean));
	}

	/** The reference context of a request's exchange: see {@link #createContext(HttpRequest2)}. */
	public static BiMapHolder contextOf(HttpRequest2 request) {
		return createContext(request);
	}

	public static BiMapHolder fromRequest(HttpRequest2 request) {
		return contextOf(request);
	}

	/** The bean read from the JSON body of a request (the given body text, else the request's own). */
	@SuppressWarnings("unchecked")
	public static <T> T parse(JsonBinder binder, HttpRequest2 request, Class<T> type, boolean allowCustomInit, String body) throws RestApiException {
		final String json = body != null ? body : request.getBodyText();
		return (T) binder.fromString(json, (Class) type, allowCustomInit);
	}

	/** The request body bound to the type; a body that does not bind throws a {@link BindingException}. */
	public static <T> T bind(JsonBinder binder, HttpRequest2 request, Class<T> type, boolean allowCustomInit, String body) throws RestApiException {
		try {
			return parse(binder, request, type, allowCustomInit, body);
		} catch (final RestApiException e) {
			throw new BindingException(e);
		}
	}

	public static HttpResponse2 respond(JsonBinder binder, HttpRequest2 request, Object bean) {
		return render(binder, request, bean);
	}

	/** The bean written as the JSON body of a response to a peer (the server that asked, by name). */
	public static HttpResponse2 respond(JsonBinder binder, String peerName, Object bean) {
		return HttpResponse2.jsonText(binder.toJson(bean));
	}

	public static HttpResponse2 toResponse(JsonBinder binder, HttpRequest2 request, Object bean) {
		return render(binder, request, bean);
	}

	public static HttpResponse2 toResponse(JsonBinder binder, String peerName, Object bean) {
		return respond(binder, peerName, bean);
	}

	/** The reference context of a comet session, made on first use. */
	public static BiMapHolder contextFor(ServerSession session) {
		if (session == null) {
			return null;
		}
		synchronized (session) {
			Object holder = session.getAttribute(CONTEXT_ATTRIBUTE);
			if (!(holder instanceof BiMapHolder)) {
				holder = new BiMapHolder();
				session.setAttribute(CONTEXT_ATTRIBUTE, holder);
			}
			return (BiMapHolder) holder;
		}
	}

	public static BiMapHolder getHolder(ServerSession session) {
		return contextFor(session);
	}

	/** The reference context of an HTTP session, made on first use. */
	public static BiMapHolder fromSession(HttpSession session) {
		if (session == null) {
			return null;
		}
		synchronized (session) {
			Object holder = session.getAttribute(CONTEXT_ATTRIBUTE);
			if (!(holder instanceof BiMapHolder)) {
				holder = new BiMapHolder();
				session.setAttribute(CONTEXT_ATTRIBUTE, holder);
			}
			return (BiMapHolder) holder;
		}
	}

}
