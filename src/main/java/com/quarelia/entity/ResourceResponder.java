package com.quarelia.entity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import com.quarelia.BookmarkRequest;
import com.quarelia.BookmarkResponse;
import com.quarelia.RequestException;
import com.quarelia.ServerException;
import com.quarelia.ValidationException3;
import com.quarelia.Visibility;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.RestApi;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.util.ApiException2;
import com.quarelia.util.HttpMethod2;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;

/**
 * Answers a request on the block bookmarks of a report (ResourceRequestHandler): the responder that matches the
 * request's method and body (BookmarkBuilder lists them, PutBlockHandler adds or replaces one, RenameBookmarkHandler
 * renames one) handles it on the bookmarks the request names: the user's own where it asks for private ones, else
 * the server's.
 */
abstract class ResourceResponder<T extends BookmarkRequest> {

	private static ResourceResponder<?>[] responders() {
		return new ResourceResponder<?>[] { BookmarkBuilder.INSTANCE, PutBlockHandler.INSTANCE, RenameBookmarkHandler.INSTANCE };
	}

	/** Whether this responder handles the request with the given body (null where the request has none). */
	protected abstract boolean matches(HttpRequest2 request, BookmarkRequest bookmarkRequest);

	/** Handles the request on the bookmark of the given name (the last part of the request's path). */
	protected abstract BookmarkResponse handle(ResourceSource source, HttpRequest2 request, String bookmarkName, T bookmarkRequest, AbstractDataset dataset) throws ServerException, ValidationException3, RequestException;

	@SuppressWarnings("unchecked")
	private BookmarkResponse handleRequest(ResourceSource source, HttpRequest2 request, String bookmarkName, BookmarkRequest bookmarkRequest, AbstractDataset dataset) throws ServerException, ValidationException3, RequestException {
		return handle(source, request, bookmarkName, (T) bookmarkRequest, dataset);
	}

	static HttpResponse2 respond(HttpRequest2 request, ResourceSource source) {
		final boolean isRead = request.parseMethod() == HttpMethod2.GET;
		try {
			final BookmarkRequest body = isRead || request.body == null ? null
					: RestApi.parse(JsonBinder.typeFilterA, request, BookmarkRequest.class, true, null);
			// a signed-in user may keep bookmarks of his own; the report's bookmarks need the right to change them
			final boolean ownBookmarks = body != null && body.visibility == Visibility.PRIVATE && source.getUser() != null;
			if (isRead || ownBookmarks ? !source.canRead() : (source.isReadOnly() || !source.canWrite())) {
				return HttpResponse2.textWithStatus(HttpStatus2.CODE_403_FORBIDDEN, HttpStatus2.CODE_403_FORBIDDEN.reason);
			}
			final AbstractDataset dataset = ownBookmarks ? new UserBookmarksDataset(source.getUser()) : new EventForwarder();
			for (final ResourceResponder<?> responder : responders()) {
				if (responder.matches(request, body)) {
					final BookmarkResponse response = responder.handleRequest(source, request, bookmarkName(request), body, dataset);
					return HttpResponse2.jsonText(JsonBinder.clearedPlainInstance.toJson(response));
				}
			}
			return HttpResponse2.textWithStatus(HttpStatus2.CODE_405_METHOD_NOT_ALLOWED, HttpStatus2.CODE_405_METHOD_NOT_ALLOWED.reason);
		}
		catch (final ApiException2 e) {
			return e.failure;
		}
		catch (final RestApiException | ServerException | ValidationException3 | RequestException e) {
			return HttpResponse2.textWithStatus(HttpStatus2.CODE_400_BAD_REQUEST, e.getMessage());
		}
	}

	/** The last part of the request's path, decoded. */
	private static String bookmarkName(HttpRequest2 request) {
		final String path = request.path == null ? "" : request.path;
		final String name = path.substring(path.lastIndexOf('/') + 1);
		try {
			return URLDecoder.decode(name, "UTF-8");
		}
		catch (final UnsupportedEncodingException e) {
			return name;
		}
	}
}
