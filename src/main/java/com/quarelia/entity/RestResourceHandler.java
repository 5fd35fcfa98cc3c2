package com.quarelia.entity;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;

import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.resman.DiskAllocationService;
import com.quarelia.resman.ResourceManager;
import com.quarelia.resman.ResourceManager2;
import com.quarelia.resman.DiskManagerSettings;
import com.quarelia.resman.DiskManagerModel;
import com.quarelia.util.ActivityLog;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.ResourceLoader2;
import com.quarelia.util.TextUtil;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.res.Resource;

public class RestResourceHandler implements ResourceLoader2 {

    private final Resource resourceSource;


    public RestResourceHandler(Resource resourceSource) {
        this.resourceSource = resourceSource;
    }

    @Override
    public HttpResponse2 load(HttpRequest2 request) {

        if (request.isPost()) {
            if (request.path.equals("") || request.path.startsWith(Endpoint.INDEX + "")) {
                String feedback = request.queryParams.get(stringTable[18]);
                feedback = UrlUtil.extract(feedback);

                return buildPage(feedback);
            }

            return null;
        }

        if (request.isGet()) {
            if (request.path.startsWith(Endpoint.SET_OPTIONS + "")) {
                return applySettings(request);
            }

            return null;
        }


        return HttpResponse2.methodNotAllowed();
    }


    // Deserialize the specified text-format resource settings as a JSON object, and handle them:
    private HttpResponse2 applySettings(HttpRequest2 request) {

        if (request.isTextBody()) {
            String bodyText = request.getBodyText();

            JsonElement elem = new JsonParser().parse(bodyText);
            try {
                ActivityLog aLog = MessageDialogs.pushScope();
                DiskManagerSettings opts;
                try {
                    opts = JsonBinder.plainOnly.fromJsonClass( elem, DiskManagerSettings.class, true );
                } catch (Throwable e) {
                    aLog.record(stringTable[7]);
                    throw e;
                }
                aLog.record(stringTable[1]);

                // Reject settings that equal a fresh default instance:
                DiskManagerSettings emptyNamespace = new DiskManagerSettings();
                if (opts.equals(emptyNamespace)) {
                    return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, stringTable[21], false);
                }

                // Find the disk manager to apply the options:
                ResourceManager service = ResourceManager2.getService();
                if (service == null) {
                    return HttpResponse2.textWithFlag(HttpStatus2.CODE_503_SERVICE_UNAVAILABLE, stringTable[0], false);
                }
                DiskAllocationService diskMgr = service.getDiskManager();

                // Only change the current settings if they are different:
                if (!diskMgr.getSettings().equals(opts)) {
                    // Apply the settings:
                    DiskManagerSettings oldOpts = (DiskManagerSettings) opts.copy();
                    diskMgr.setSettings(opts);
                    if (!oldOpts.equals(opts)) {
                        ResourceManager.LOG.debug(stringTable[9]
                                + JsonBinder.clearedInstance.toPrettyJson((Object) oldOpts)
                                + stringTable[17]
                                + JsonBinder.clearedInstance.toPrettyJson((Object) opts));
                        return HttpResponse2.htmlText(stringTable[10]);
                    }
                }
            } catch (RestApiException e) {
                ResourceManager.LOG.warn(e);
                return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, stringTable[11], false);
            }
        }

        return HttpResponse2.htmlText(stringTable[3]);
    }


    private HttpResponse2 buildPage(String feedback) {

        StringBuilder b = new StringBuilder();

        if (feedback != null && !TextUtil.isBlank(feedback)) {
            b.append(stringTable[6] + escapeHtml(feedback) + stringTable[20]);
        }

        b.append( stringTable[16] );
        b.append( stringTable[12] );
        b.append( stringTable[2] );
        b.append( stringTable[4] );
        b.append( stringTable[8] );

        // Find the disk manager to access the current settings for the page:
        ResourceManager service = ResourceManager2.getService();
        if (service == null) {
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_503_SERVICE_UNAVAILABLE, stringTable[19], false);
        }
        DiskAllocationService mgr = service.getDiskManager();

        DiskManagerModel settingsReport = mgr.getSettingsReport(true);

        b.append( TextUtil.quote((Object) JsonBinder.plainOnly.toJson(settingsReport)) );
        b.append( stringTable[5] );

        // Append the footer resource:
        b.append( readFooter() );

        String page = b.toString();
        if (resourceSource != null) {
            page = renderTemplate(page);
        }
        return HttpResponse2.plainTextOk(page);
    }


    private static String escapeHtml(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c); break;
            }
        }
        return out.toString();
    }


    private String readFooter() {
        String requestUri = stringTable[15];
        try {
            ResourceHandle rh = ResourceResolver3.resolve(requestUri);
            if (rh == null) {
                // Unable to locate the resource:
                throw ProjectLocator.notFound(requestUri);
            }
            return rh.getPath();
        } catch (IOException ex) {
            ProjectLocator.notFound(requestUri);
            return null;
        }
    }


    private String renderTemplate(String page) {
        String requestUri = stringTable[13];
        try {
            ResourceHandle rh = ResourceResolver3.resolve(requestUri);
            if (rh == null) {
                // Unable to locate the resource:
                throw ProjectLocator.notFound(requestUri);
            }
            String template = SourceListener.read(rh.getPath());
            template = template.replace(stringTable[14], page);
            return template;
        } catch (IOException ex) {
            ProjectLocator.notFound(requestUri);
            return null;
        }
    }

    private static final String[] stringTable;

    // Decodes the string table.
    static {
        String[] table = new String[22];
        int tableIndex = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '/';
        int position = -1;
        nextChunk:
        while (packedLength > 0) {
            int key = 98;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int charIndex = 0;
                // A chunk of at most one character is decoded before the first length check
                boolean checkLength = chars.length > 1;
                while (true) {
                    if (checkLength) {
                        if (chars.length <= charIndex) {
                            String decoded = new String(chars).intern();
                            switch (mode) {
                                case 0:
                                    table[tableIndex++] = decoded;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        break;
                                    }
                                    break nextChunk;
                                default:
                                    table[tableIndex++] = decoded;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        continue nextChunk;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u0006';
                                    position = -1;
                                    break;
                            }
                            key = 110;
                            position++;
                            chunk = packed.substring(position, position + chunkLength);
                            mode = 0;
                            break;
                        }
                        checkLength = false;
                        continue;
                    }
                    int mask;
                    switch (charIndex % 7) {
                        case 0:
                            mask = 1;
                            break;
                        case 1:
                            mask = 106;
                            break;
                        case 2:
                            mask = 104;
                            break;
                        case 3:
                            mask = 43;
                            break;
                        case 4:
                            mask = 33;
                            break;
                        case 5:
                            mask = 41;
                            break;
                        default:
                            mask = 104;
                            break;
                    }
                    chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
                    charIndex++;
                    checkLength = true;
                }
            }
        }
        stringTable = table;
    }

    /** The pages of the handler; a page's name (toString) is the path it is requested under. */
    enum Endpoint {
        INDEX,
        SET_OPTIONS
    }
}
