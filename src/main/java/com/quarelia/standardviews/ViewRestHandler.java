/*
 * Serves REST operations on named view types held in a KeyValueStore. handleRequest dispatches on
 * the HTTP method and the optional operation and action parts. GET reads, exports, adds, deletes
 * or renames a view, PUT and POST add one, DELETE removes one, and any other method gets
 * methodNotAllowed. View bodies travel as JSON through JsonBinder, and embedded views are exported
 * as serialized bytes in an attachment.
 */
package com.quarelia.standardviews;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.pub.BeanSerializer;
import com.quarelia.pub.AbstractAvailableViewType;
import com.quarelia.pub.EmbeddedView;
import com.quarelia.pub.NativeViewTypeReference;
import com.quarelia.util.Encodings;
import com.quarelia.util.HttpMethod2;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.RequestException;

class ViewRestHandler {
	
	/**
	 * Lists only embedded views and skips native references; the JSON array is returned through
	 * xmlText.
	 */
	static HttpResponse2 listViewNames(KeyValueStore store) {
		final JsonArray result = new JsonArray();
		for (final AbstractAvailableViewType entry : store.getEntries().values())
			if (entry instanceof EmbeddedView)
				result.add(new JsonPrimitive(entry.name));
		return HttpResponse2.xmlText(result.toString());
	}
	
	static HttpResponse2 handleRequest(KeyValueStore store, String viewName, HttpMethod2 httpMethod, String operation, String action, HttpRequest2 request) throws RequestException {
		// `operation` and `action` can be `null`
		if (httpMethod == HttpMethod2.GET) {
			if (operation == null)
				return getView(store, viewName);
			if (operation.equals(ViewApiParam.ACTION_PARAM.value)) {
				if (action == null)
					StandardViewsHandler.badRequestUnsupported();
				// An action other than add or delete falls through to the remaining operation
				// checks and ends at badRequestMissingKey.
				if (action.equals(ViewApiParam.ADD_ACTION.value))
					return addView(store, viewName, request);
				if (action.equals(ViewApiParam.DELETE_ACTION.value))
					return deleteView(store, viewName);
			}
			if (operation.equals(ViewApiParam.EXPORT_ACTION.value))
				return exportView(store, viewName);
			if (operation.equals(ViewApiParam.RENAME_PARAM.value)) {
				if (action == null)
					StandardViewsHandler.badRequestUnsupported();
				// the new name is provided as `action`
				return renameView(store, viewName, action);
			}
			return StandardViewsHandler.badRequestMissingKey();
		}
		else if (httpMethod == HttpMethod2.PUT || httpMethod == HttpMethod2.POST)
			return operation == null ? addView(store, viewName, request) : StandardViewsHandler.badRequestMissingKey();
		else if (httpMethod == HttpMethod2.DELETE)
			return operation == null ? deleteView(store, viewName) : StandardViewsHandler.badRequestMissingKey();
		return StandardViewsHandler.methodNotAllowed();
	}
	
	private static HttpResponse2 getView(KeyValueStore store, String viewName) throws RequestException {
		AbstractAvailableViewType item = store.getEntry(viewName);
		// An unknown name is reported by throwing, not by the 400 response that exportView
		// returns.
		if (item == null)
			throw new RequestException(strings[3]);
		final ViewTypeEntity entity = new ViewTypeEntity();
		// Only native references fill nativePersistenceId; any other entry yields an entity with
		// its default fields.
		if (item instanceof NativeViewTypeReference)
			entity.nativePersistenceId = ((NativeViewTypeReference) item).nativeViewTypeId;
		return HttpResponse2.xmlText(JsonBinder.lenientAliasCopy.toPrettyJson(entity));
	}
	
	private static HttpResponse2 addView(KeyValueStore store, String viewName, HttpRequest2 request) throws RequestException {
		ViewTypeEntity entity = new ViewTypeEntity();
		// An absent or empty body stores the default entity's id, and the charset is checked
		// before any parsing.
		if (request.body != null && request.body.length > 0) {
			if (!request.charsetEquals(Encodings.DEFAULT))
				return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, strings[4], false);
			try {
				entity = JsonBinder.lenientAliasCopy.fromStringLogged(request.getBodyText(), ViewTypeEntity.class, false);
			} catch (RestApiException e) {
				// A parse failure answers with the exception's own response instead of
				// propagating.
				return e.toResponse();
			}
		}
		store.putValue(viewName, entity.nativePersistenceId);
		return StandardViewsHandler.okResponse();
	}
	
	private static HttpResponse2 deleteView(KeyValueStore store, String viewName) throws RequestException {
		// OK is returned whether or not the name was stored.
		store.remove(viewName);
		return StandardViewsHandler.okResponse();
	}
	
	private static HttpResponse2 exportView(KeyValueStore store, String viewName) throws RequestException {
		final AbstractAvailableViewType item = store.getEntry(viewName);
		if (item == null) {
			return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, strings[0] + viewName, false);
		} else if (item instanceof NativeViewTypeReference) {
			return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, strings[2] + viewName, false);
		} else {
			// Every entry that is neither missing nor a native reference is handled as an embedded
			// view.
			final EmbeddedView ev = (EmbeddedView) item;
			byte[] data = null;
			try {
				data = BeanSerializer.CUSTOM_VIEW.serialize(null, ev);
			} catch (Exception e) {
				// Checked serialization failures are rethrown unchecked, so they bypass the
				// RequestException declared by this method.
				throw new RuntimeException(e);
			}
			// The download name is the view name plus the suffix held in strings[1].
			return HttpResponse2.ofTypeZ(data).withAttachmentName(viewName + strings[1]);
		}
	}
	
	static HttpResponse2 renameView(KeyValueStore store, String oldName, String newName) throws RequestException {
		// handleRequest calls this with the new name taken from the action part.
		store.setValue(oldName, newName);
		return StandardViewsHandler.okResponse();
	}
	
	/**
	 * Indices 0 and 2 prefix export errors, 1 is the attachment suffix, 3 is the getView error and
	 * 4 is the charset error.
	 */
	private static final String[] strings;

	// Decodes the length-prefixed, XOR-masked string tables.
	static {
		final int[] mask = {32, 110, 77, 95, 31, 11, 110};
		final String[] blobs = {"", ""};
		final int[] firstLengths = {25, 12};
		final int[] keys = {32, 46};
		String[] decoded = new String[5];
		int count = 0;
		for (int b = 0; b < blobs.length; b++) {
			String blob = blobs[b];
			int pos = 0;
			int len = firstLengths[b];
			if (blob.length() != 0) while (true) {
				char[] chars = blob.substring(pos, pos + len).toCharArray();
				for (int k = 0; k < chars.length; k++)
					chars[k] = (char) (chars[k] ^ (keys[b] ^ mask[k % 7]));
				decoded[count++] = new String(chars).intern();
				pos += len;
				if (pos >= blob.length())
					break;
				len = blob.charAt(pos);
				pos++;
			}
		}
		strings = decoded;
	}
	
}
