/*
 * Routes HTTP requests on one key of a scoped key-value store to load, store, rename or delete
 * actions, and checks uploaded bodies before storing them. dispatch picks the action from the HTTP
 * method plus an optional parameter and action value. PUT and POST go through fetchAndSync, which
 * builds a StaticResource from the request via resolveClass and writes it back to the store. For
 * one specific key it first parses the body as a ViewApiManifest and re-serializes it.
 * resolveClass checks the request's declared name against knownTypeNames and the key's extension
 * against knownTypes, both derived from ProductRegistry names that have a MIME type.
 */
package com.quarelia.standardviews;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.quarelia.ProductRegistry;
import com.quarelia.ViewApiManifest;
import com.quarelia.bean.BeanState;
import com.quarelia.bean.JsonUtil;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.pub.StaticResource;
import com.quarelia.util.ActivityLog;
import com.quarelia.util.Constants;
import com.quarelia.util.HttpMethod2;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.RequestException;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.StringUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

class ResourceActionHandler {

    /**
     * Five strings filled once by the static initializer; entries 0 to 3 feed error text and
     * message keys, and entry 4 is the one key that gets manifest handling.
     */
    private static final String[] messages;

    // Decodes two packed strings of length-prefixed chunks, each chunk XORed with a position-dependent key.
    static {
        String[] decoded = new String[5];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int chunkLength = 2;
        int position = -1;
        int seed = 88;

        // Runs only when the packed text is non-empty; each pass takes chunkLength characters
        // after position, transforms them and stores the result in the next free slot of decoded.
        if (packed.length() != 0) while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 60;
                        break;
                    case 1:
                        key = 61;
                        break;
                    case 2:
                        key = 20;
                        break;
                    case 3:
                        key = 74;
                        break;
                    case 4:
                        key = 41;
                        break;
                    case 5:
                        key = 65;
                        break;
                    default:
                        key = 49;
                        break;
                }
                // Each character is XORed with seed XOR a key chosen by its index modulo 7, so the
                // change depends both on its place in the chunk and on which pass is running.
                chars[index] = (char) (chars[index] ^ (seed ^ key));
                index++;
            } while (index < chars.length);

            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            // The character right after a chunk gives the next chunk's length; at the end of the
            // first string the loop moves to the second with seed 89 and first length 24, and at
            // the end of the second it stops.
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
            } else if (seed == 88) {
                packed = "";
                packedLength = "".length();
                chunkLength = 24;
                position = -1;
                seed = 89;
            } else {
                break;
            }
        }

        messages = decoded;
    }

    /**
     * Builds a JSON array of the scope's key names, added in the set's iteration order, and
     * returns its text through HttpResponse2.xmlText; an empty scope yields an empty array.
     */
    static HttpResponse2 toJsonArray(KeyValueStore store, String scope) throws RequestException {
        int seed = ResourceLocator.getSeed();
        JsonArray array = new JsonArray();
        Set keys = store.keys(scope);
        Iterator iterator = keys.iterator();

        String key;
        do {
            if (!iterator.hasNext()) {
                return HttpResponse2.xmlText(array.toString());
            }

            key = (String) iterator.next();
            array.add(new JsonPrimitive(key));
        } while (seed == 0);

        return HttpResponse2.xmlText(array.toString());
    }

    /**
     * GET with no param loads. GET with the action param deletes for the delete action and is
     * refused for the add action. GET with the rename param renames key to the action value.
     * DELETE with no param deletes, and PUT or POST with no param uploads through fetchAndSync. A
     * param on DELETE, PUT or POST, or an unrecognised GET param or action, yields
     * badRequestMissingKey, and any other method yields methodNotAllowed.
     */
    static HttpResponse2 dispatch(KeyValueStore store, String scope, String key, HttpMethod2 method, String param,
            String action, HttpRequest2 request) throws RequestException {
        try {
            if (method == HttpMethod2.GET) {
                if (param == null) {
                    return fetch(store, scope, key);
                }
                if (param.equals(ViewApiParam.ACTION_PARAM.value)) {
                    if (action == null) {
                        StandardViewsHandler.badRequestUnsupported();
                    }
                    if (action.equals(ViewApiParam.ADD_ACTION.value)) {
                        return StandardViewsHandler.methodNotAllowed();
                    }
                    if (action.equals(ViewApiParam.DELETE_ACTION.value)) {
                        return delete(store, scope, key);
                    }
                }
                // Also reached when the action param carried an action other than add or delete;
                // unless the two param values are equal, that case ends at badRequestMissingKey
                // below.
                if (param.equals(ViewApiParam.RENAME_PARAM.value)) {
                    if (action == null) {
                        StandardViewsHandler.badRequestUnsupported();
                    }
                    return rename(store, scope, key, action);
                }
                return StandardViewsHandler.badRequestMissingKey();
            } else if (method != HttpMethod2.PUT && method != HttpMethod2.POST) {
                if (method == HttpMethod2.DELETE) {
                    if (param != null) {
                        return StandardViewsHandler.badRequestMissingKey();
                    }

                    return delete(store, scope, key);
                }

                return StandardViewsHandler.methodNotAllowed();
            } else if (param != null) {
                return StandardViewsHandler.badRequestMissingKey();
            } else {
                return fetchAndSync(store, scope, key, request);
            }
        } catch (RequestException e) {
            throw passThrough(e);
        }
    }

    /**
     * The store builds the whole response for a load, including the case where the key does not
     * exist.
     */
    private static HttpResponse2 fetch(KeyValueStore store, String scope, String key) throws RequestException {
        return store.load(scope, key);
    }

    private static HttpResponse2 fetchAndSync(KeyValueStore store, String scope, String key, HttpRequest2 request)
            throws RequestException {
        // Resolution happens before the try, so a missing body or rejected type throws before
        // anything is written to the store.
        StaticResource resource = resolveClass(key, request);
        // Stays empty unless the manifest key was parsed; its contents decide between a plain OK
        // and a JSON list of log entries at the end.
        List logEntries = Collections.emptyList();

        HttpResponse2 response;
        try {
            // Only the key held in messages[4] is treated as a manifest: its text is parsed
            // leniently into ViewApiManifest and replaced by the pretty-printed JSON of the parsed
            // object, so the stored text is normalised.
            if (key.equals(messages[4])) {
                // Messages raised while parsing are gathered in a pushed log scope; the finally
                // block closes the scope and keeps its entries even when parsing throws.
                ActivityLog log = MessageDialogs.pushScope();

                try {
                    String text = resource.getText();
                    ViewApiManifest manifest = JsonBinder.lenientAliasCopy.fromStringLogged(text, ViewApiManifest.class, false);
                    resource = StaticResource.fromText(JsonBinder.lenientAliasCopy.toPrettyJson((Object) manifest), Constants.TYPE_JSON);
                } finally {
                    log.finish();
                    logEntries = Arrays.asList(log.getEntries());
                }
            }
        } catch (RequestException e) {
            // On a request failure the resource as it stands is still stored before the exception
            // propagates.
            store.store(scope, key, resource);
            throw e;
        } catch (RestApiException e) {
            // A manifest that fails to bind is stored in its uploaded form, because the
            // reassignment never ran, and the client gets 400 with the exception's JSON.
            e.printStackTrace();
            store.store(scope, key, resource);
            response = HttpResponse2.textWithStatus(HttpStatus2.CODE_400_BAD_REQUEST, JsonUtil.serialize(e.toJson(), true, true));
            return response;
        }

        try {
            // Normal path: the resource is stored, normalised if it was the manifest key.
            store.store(scope, key, resource);
        } catch (RequestException e) {
            throw passThrough(e);
        }

        // Entries here mean parsing produced messages, so they are returned as JSON in place of
        // the bare OK.
        if (!logEntries.isEmpty()) {
            response = StandardViewsHandler.toJsonResponse(logEntries);
        } else {
            response = StandardViewsHandler.okResponse();
        }

        return response;
    }

    /**
     * Builds the StaticResource for an upload after three checks, each throwing RequestException:
     * the request needs a body and a charset name, that name must be in knownTypeNames, and the
     * key must end in an extension listed by knownTypes.
     */
    static StaticResource resolveClass(String key, HttpRequest2 request) throws RequestException {
        int seed = ResourceLocator.defaultSeed();

        try {
            if (request.body == null) {
                throw new RequestException(messages[2]);
            } else if (request.getCharsetName() == null) {
                throw new RequestException(messages[2]);
            } else if (!knownTypeNames().contains(request.getCharsetName())) {
                throw new RequestException(messages[3] + request.getCharsetName());
            } else {
                // 46 is the character '.', so only the text after the last dot counts: for key
                // "a.b.c" the extension is "c", and a key with no dot fails.
                int dotIndex = key.lastIndexOf(46);
                if (dotIndex < 0) {
                    throw unknownTypeError();
                } else {
                    String extension = key.substring(dotIndex + 1);
                    if (!knownTypes().contains(extension)) {
                        throw unknownTypeError();
                    } else {
                        // The MIME type comes from the key's extension, not from the name the
                        // request declared; both are checked against the known sets but not
                        // against each other.
                        StaticResource resource = StaticResource.fromRequest(Constants.mimeTypeOf(extension), request);
                        if (BeanState.current() == null) {
                            ++seed;
                            ResourceLocator.setSeed(seed);
                        }

                        return resource;
                    }
                }
            }
        } catch (RequestException e) {
            throw passThrough(e);
        }
    }

    /**
     * Message is the localised text for messages[1], then messages[0], then the sorted known
     * extensions joined by StringUtil.join.
     */
    private static RequestException unknownTypeError() {
        String prefix = Messages.get(messages[1]);
        String typeList = StringUtil.join((Iterable) knownTypes());
        return new RequestException(prefix + messages[0] + typeList);
    }

    /**
     * Delegates to the store and answers OK only if the store does not throw.
     */
    private static HttpResponse2 delete(KeyValueStore store, String scope, String key) throws RequestException {
        store.delete(scope, key);
        return StandardViewsHandler.okResponse();
    }

    /**
     * newName is the raw action value from dispatch; it is passed to the store unchanged.
     */
    private static HttpResponse2 rename(KeyValueStore store, String scope, String key, String newName) throws RequestException {
        store.rename(scope, key, newName);
        return StandardViewsHandler.okResponse();
    }

    /**
     * Derives upload extensions by dropping the first character of each ProductRegistry name and
     * keeping those Constants.mimeTypeOf recognises; for name "Xabc" the candidate is "abc". An
     * empty name makes substring(1) throw. The TreeSet sorts and de-duplicates, which gives the
     * error message a stable order.
     */
    static Set<String> knownTypes() {
        int seed = ResourceLocator.getSeed();
        TreeSet types = new TreeSet();
        String[] names = ProductRegistry.names;
        int length = names.length;

        for (int i = 0; i < length; ++i) {
            String extension = names[i].substring(1);
            if (Constants.mimeTypeOf(extension) != null) {
                types.add(extension);
            }

            if (seed != 0) {
                break;
            }
        }

        return types;
    }

    /**
     * Maps each known extension to its MIME type; extensions sharing one type collapse into a
     * single entry, and resolveClass compares the request's charset name against this set.
     */
    static Set<String> knownTypeNames() {
        TreeSet typeNames = new TreeSet();
        int seed = ResourceLocator.getSeed();
        Iterator iterator = knownTypes().iterator();

        while (iterator.hasNext()) {
            String extension = (String) iterator.next();
            typeNames.add(Constants.mimeTypeOf(extension));
            if (seed != 0) {
                break;
            }
        }

        return typeNames;
    }

    /**
     * Returns the same exception unchanged, so call sites can write throw passThrough(e).
     */
    private static RequestException passThrough(RequestException e) {
        return e;
    }
}
