/*
 * Serves the custom-view HTTP endpoints: loadResource rejects the classic desktop platform, then
 * routeRequest checks the license and query parameters and dispatches by path to import, name
 * listing, per-view handling or per-item actions, all against a StandardViewManager for the item's
 * project. Importing builds an EmbeddedView from an uploaded serialized file or from resources
 * loaded by URL, then hands it to the store. Fixed response texts and JSON keys come from a string
 * table built in the static initializer, which creates the shared instance last because the
 * constructor reads that table.
 */
package com.quarelia.standardviews;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quarelia.FeatureGuard;
import com.quarelia.LoadContext;
import com.quarelia.ItemInfo;
import com.quarelia.BaseSettings;
import com.quarelia.ManifestLoader;
import com.quarelia.bean.Bean;
import com.quarelia.bean.JsonUtil;
import com.quarelia.AppInfo;
import com.quarelia.entity.ResourceOptions;
import com.quarelia.entity.UploadActionResolver;
import com.quarelia.ent.omniserver.util.ConfigReader;
import com.quarelia.pub.AbstractAvailableViewType;
import com.quarelia.pub.BeanSerializer;
import com.quarelia.pub.EmbeddedView;
import com.quarelia.pub.StaticResource;
import com.quarelia.util.CacheListener;
import com.quarelia.util.ContextualException;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.HttpMethod2;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.LicenseState;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.apache.commons.lang.StringUtils;

class StandardViewsHandler extends ResourceLocator {
    /**
     * Private, so the static initializer is the only place an instance is made; the
     * ResourceLocator constructor receives a string-table entry.
     */
    private StandardViewsHandler() {
        super(strings[6]);
    }

    @Override
    protected HttpResponse2 loadResource(ItemInfo item, LoadContext context, HttpRequest2 httpParams, ResourceOptions options) {
        // The classic desktop platform gets a bad request before any license or path checks run.
        if (FeatureGuard.getPlatform() == BaseSettings.CLASSIC_DESKTOP)
            return httpParams.badRequest();

        // Each request gets its own StandardViewManager for the item's project, used as the
        // KeyValueStore for every branch below.
        return StandardViewsHandler.this.routeRequest(httpParams, new StandardViewManager(item.getProject()));
    }

    private HttpResponse2 routeRequest(HttpRequest2 request, KeyValueStore store) {
        // The license check comes first, so an unlicensed caller gets forbidden even for malformed
        // requests.
        if (!LicenseState.getInstance().canUseCustomViews)
            return request.forbidden();
        final String path = request.path;
        String nameKey = null;
        String value = null;
        // At most one query parameter is accepted; when present, its key and value travel together
        // as nameKey and value into the handlers below.
        if (request.queryParams.size() > 1)
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, strings[9], false);
        if (request.queryParams.size() == 1) {
            nameKey = request.queryParams.firstKey();
            value = request.queryParams.get(nameKey);
        }
        final HttpMethod2 method = request.parseMethod();
        // Only ContextualException is turned into a 400 carrying its detailed message here;
        // importView catches its own exceptions.
        try {
            // Import is tested by prefix before any exact or pattern match, so every path starting
            // with the import prefix goes to importView.
            if (path.startsWith(ActionKind.IMPORT_ACTION.prefix + "")) return importView(request, store);
            // The bare path only lists view names: it takes no query parameter and only GET.
            if (path.equals("")) {
                if (nameKey != null)
                    return badRequestMissingKey();
                if (method != HttpMethod2.GET)
                    return methodNotAllowed();
                return ViewRestHandler.listViewNames(store);
            }
            // Paths matching this pattern name one view; the first character is dropped and the
            // rest URL-decoded before ViewRestHandler sees it.
            if (path.matches(strings[24])) {
                return ViewRestHandler.handleRequest(store, UrlUtil.decode(path.substring(1)), method, nameKey, value, request);
            }
            // Paths matching this pattern carry an id and an action separated by the first slash
            // after the leading character, e.g. "/abc/run" gives str "abc/run", firstSlash 3, uuid
            // "abc" and startAction "run"; indexOf must find a slash or substring(0, -1) throws.
            if (path.matches(strings[14])) {
                String str = path.substring(1);
                int firstSlash = str.indexOf('/');
                String uuid = UrlUtil.decode(str.substring(0, firstSlash));
                String startAction = UrlUtil.decode(str.substring(firstSlash + 1));
                // With nothing after the slash, the id's action list is returned as JSON, under
                // the same no-parameter, GET-only rules as the name listing.
                if (startAction.equals("")) {
                    if (nameKey != null)
                        return badRequestMissingKey();
                    if (method != HttpMethod2.GET)
                        return methodNotAllowed();
                    return ResourceActionHandler.toJsonArray(store, uuid);
                } else {
                    return ResourceActionHandler.dispatch(store, uuid, startAction, method, nameKey, value, request);
                }
            }
            // Any path matching none of the routes is answered with a redirect.
            return request.redirectToCurrent();
        } catch (ContextualException e) {
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, e.getDetailedMessage(), false);
        }
    }

    /**
     * Create a custom view by importing it e.g. downloading a remote file, or by receiving uploaded content
     */
    private HttpResponse2 importView(HttpRequest2 request, KeyValueStore store) {
        // The upload task is created with a size limit of 500 * 1000 * 1000 = 500000000.
        final ConfigReader task = UploadActionResolver.createUploadTask(request, 500 * 1000 * 1000);
        String nameKey = null;
        String url = null;
        String version = null;
        AbstractAvailableViewType entry = null;
        // The name, version and source type are read from the task before the try block.
        nameKey = task.getString(strings[19]);
        version = task.getString(strings[3]);
        SourceType sourceType = SourceType.valueOf(task.getString(strings[23]));
        try {
            EmbeddedView customView;
            // A file source needs an uploaded file part; a missing one is reported and answered
            // with 400.
            if (SourceType.FILE == sourceType) {
                final File viewFile = task.getFile(strings[12]);
                if (viewFile == null) {
                    ErrorReporter2.reportError((Object) strings[16]);
                    return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, strings[11], false);
                }
                // The whole file is read and deserialized; only a result that is an EmbeddedView
                // is accepted, anything else gives 400.
                final Bean bean_ = BeanSerializer.deserialize(Files.readAllBytes(viewFile.toPath()));
                if (bean_ instanceof EmbeddedView) {
                    customView = (EmbeddedView) bean_;
                } else {
                    return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, strings[0], false);
                }
            } else if (SourceType.URLS == sourceType) {
                url = task.getString(strings[8]);
                if (url == null) {
                    ErrorReporter2.reportError((Object) strings[18]);
                    return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, strings[15], false);
                }
                if (version == null) {
                    ErrorReporter2.reportError((Object) strings[17]);
                    return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, strings[15], false);
                }
                // A non-numeric version throws NumberFormatException, which the catch below turns
                // into a 500.
                final int incominggalleryViewVersion = Integer.valueOf(version);
                entry = store.getEntry(nameKey);
                // Importing the same version that the stored entry already has is refused; no
                // entry, a non-EmbeddedView entry or a different version lets the import go on.
                if (entry instanceof EmbeddedView && ((EmbeddedView) entry).galleryViewVersion == incominggalleryViewVersion)
                    return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, strings[21], false);
                customView = new EmbeddedView();
                for (String url2 : url.split("")) {
                    // Blank pieces are skipped; each loaded resource is stored under its own
                    // filename in the new view.
                    if (StringUtils.isNotBlank(url2)) {
                        final Resource res = ResourceLoader2.load(url2);
                        final StaticResource r = StaticResource.fromResource(res);
                        customView.resourcesByFilename.put(res.getFilename(), r);
                    }
                }
                // Import custom view manifest
                ManifestLoader.loadManifest(customView);
                // Set after the manifest is loaded, so these two values win over anything
                // loadManifest assigned.
                customView.galleryViewVersion = incominggalleryViewVersion;
                customView.community = true;
            } else {
                ErrorReporter2.reportError((Object) strings[5]);
                return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, strings[15], false);
            }
            // The store receives the view and the requested name and returns the name that is
            // echoed after a fixed prefix in the success text.
            final String convertViewName = store.readValue(customView, nameKey);
            return HttpResponse2.plainTextOk(strings[2] + convertViewName);
        } catch (Exception e) {
            e.printStackTrace();
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR, AppInfo.getMessage(), false);
        }
    }

    /**
     * These static helpers return fixed status-and-text responses drawn from the string table,
     * each with the flag argument false.
     */
    static HttpResponse2 methodNotAllowed() {
        return HttpResponse2.textWithFlag(HttpStatus2.CODE_405_METHOD_NOT_ALLOWED, strings[13], false);
    }

    static HttpResponse2 badRequestUnsupported() {
        return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, strings[22], false);
    }

    static HttpResponse2 badRequestNoName() {
        return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, strings[4], false);
    }

    static HttpResponse2 badRequestMissingKey() {
        return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, strings[7], false);
    }

    /**
     * Success response whose body is a fixed string-table entry.
     */
    static HttpResponse2 okResponse() {
        return HttpResponse2.xmlText(strings[20]);
    }

    /**
     * @return HTTP response with a JSON array holding one (key, value) object per entry
     */
    static HttpResponse2 toJsonResponse(List<CacheListener> listeners) {
        // Each listener becomes one object with its summary and detail under two string-table
        // keys, kept in list order.
        JsonArray lut = new JsonArray();
        for (CacheListener listener2 : listeners) {
            JsonObject jsonNode = new JsonObject();
            jsonNode.addProperty(strings[10], listener2.summary);
            jsonNode.addProperty(strings[1], listener2.detail);
            lut.add(jsonNode);
        }
        // The array is serialized by JsonUtil with both boolean options true before being wrapped
        // in the response.
        return HttpResponse2.xmlText(JsonUtil.serialize(lut, true, true));
    }

    /**
     * Assigned once, at the end of the static initializer.
     */
    public static StandardViewsHandler instance;

    private static final String[] strings;

    // Decodes the string table, then creates the shared instance
    static {
        // Holds 25 entries, one per decoded block.
        String[] decoded = new String[25];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char partLength = '#';
        int pos = -1;
        // The XOR key for the first data segment; the second segment uses a different key.
        int key = 93;
        // Marks that the second segment is being read, so exhausting it ends the loop.
        boolean lastBlock = false;
        if (data.length() != 0) while (true) {
            pos++;
            // Each block is partLength characters starting after its length character; the
            // character following a block gives the next block's length.
            char[] chars = data.substring(pos, pos + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 4;
                        break;
                    case 1:
                        mask = 74;
                        break;
                    case 2:
                        mask = 43;
                        break;
                    case 3:
                        mask = 11;
                        break;
                    case 4:
                        mask = 48;
                        break;
                    case 5:
                        mask = 80;
                        break;
                    default:
                        mask = 37;
                        break;
                }
                // Each character is XORed with the segment key combined with a mask that cycles
                // every seven positions.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += partLength) < dataLength) {
                partLength = data.charAt(pos);
                continue;
            }
            // Reached when the current segment is used up; after the second segment the table is
            // complete.
            if (lastBlock) {
                break;
            }
            // Switches to the second segment, resetting the position and setting the first block
            // length and key for it.
            data = "";
            dataLength = data.length();
            partLength = '\n';
            pos = -1;
            key = 99;
            lastBlock = true;
        }
        strings = decoded;
        // Must come after strings is assigned, because the constructor reads strings[6] when
        // calling super.
        instance = new StandardViewsHandler();
    }
}
