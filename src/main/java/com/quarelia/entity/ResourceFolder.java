package com.quarelia.entity;

import com.quarelia.AbstractEditor;
import com.quarelia.ActivationState;
import com.quarelia.ResourceHub;
import com.quarelia.util.ActionHelper;
import com.quarelia.util.ContentKind;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.TextUtils;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.res.Resource;

import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class ResourceFolder extends com.quarelia.util.PrefixedDocument {
    public static final String ROOT_KEY = "";

    private static final String[] STRINGS;

    // decodes the string table: chunks prefixed by their length, in two groups with their own keys
    static {
        String[] decoded = new String[11];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        int chunkLength = '\u0005';
        int offset = -1;
        if (packed.length() != 0) while (true) {
            offset++;
            decoded[count++] = decode(packed.substring(offset, offset + chunkLength), 110);
            offset += chunkLength;
            if (offset >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        packed = "";
        packedLength = "".length();
        chunkLength = '\u0006';
        offset = -1;
        if (packed.length() != 0) while (true) {
            offset++;
            decoded[count++] = decode(packed.substring(offset, offset + chunkLength), 17);
            offset += chunkLength;
            if (offset >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        STRINGS = decoded;
    }

    public static final ResourceFolder INSTANCE = new ResourceFolder();

    private ResourceFolder() {
        super(STRINGS[3]);
    }

    @Override
    protected HttpResponse2 buildResponse(HttpRequest2 request) {
        int[] flags = AbstractEditor.getFlags();
        if (!request.isPost()) {
            return null;
        }

        String file = request.queryParams.get(ROOT_KEY);
        if (file == null) {
            return null;
        }

        StringBuilder text = new StringBuilder();

        boolean onServer = IndexEntry.current() == null || IndexEntry.current().isOnServer();
        for (String name : file.split(ROOT_KEY)) {
            String key = wrap(name);
            logLine(key);
            Resource resource = ActivationState.getInstance().find(key, false);
            if (resource == null) {
                String pretty = TextUtils.escape(key);
                return request.errorResponse(STRINGS[7] + pretty);
            }

            String resourceText = resource.getText();
            int codeStartTag = resourceText.indexOf(STRINGS[5]);
            if (codeStartTag < 0 ) {
                ErrorReporter2.report((Object) (STRINGS[2] + name));
                if (flags != null) {
                    resourceText = resourceText.substring(codeStartTag);
                }
            } else {
                resourceText = resourceText.substring(codeStartTag);
            }

            if (!onServer) {
                text.append(STRINGS[0]).append(name).append(STRINGS[9]);
            }

            text.append(resourceText);

            if (!onServer) {
                text.append(STRINGS[10]);
            }

            if (flags != null) {
                break;
            }
        }
        return ActionHelper.validateResult(request, HttpResponse2.text(text.toString(), ContentKind.SOURCE).withNoCacheHeaders());
    }

    public static void log(String file) {
        String key = wrap(file);
        logLine(key);
    }

    private static void logLine(String key) {
        if (IndexEntry.current() != null) {
            IndexEntry.current().addMessage(ResourceHub.createMessage(STRINGS[4] + key));
        }
    }

    private static String wrap(String file) {
        return STRINGS[6] + file + STRINGS[8];
    }

    /** The path of the file of the name and suffix for the language: the request's language where none is given. */
    public static String resolve(HttpRequest2 request, String name, String language, String suffix) {
        if (language == null) {
            language = LocaleNegotiator.resolveFromRequest(request).language;
        }
        return joinPath(name, language, suffix);
    }

    public static String joinPath(String... parts) {
        String root = INSTANCE.getRelativePath();
        String path = UrlUtil.encodePath(Stream.of(parts).collect(Collectors.joining()));
        return root + STRINGS[1] + path + ROOT_KEY + ActionHelper.formatDefault();
    }

    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
            case 0:
                mask = 14;
                break;
            case 1:
                mask = 56;
                break;
            case 2:
                mask = 21;
                break;
            case 3:
                mask = 122;
                break;
            case 4:
                mask = 32;
                break;
            case 5:
                mask = 76;
                break;
            default:
                mask = 112;
                break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
