package com.quarelia;

import com.quarelia.util.Messages;
import com.quarelia.util.StringUtils;

/**
 * Per-provider decision helper for which search tool to use. First-match wins:
 * 1. Brave (when the provider has a non-blank Brave Search API key)
 * 2. Provider-hosted (when the provider has Built-in Tools enabled and the web search tool is allowed)
 * 3. Unavailable
 */
public final class SearchToolResolver {

    private SearchToolResolver() {}

    /** True iff the provider is non-null and has a non-blank Brave Search API key. */
    public static boolean isBraveConfigured(AiProviderBase p) {
        return p != null && !StringUtils.isBlank(p.braveSearchApiKey);
    }

    public static SearchTool resolveSearchTool(AiProviderBase p, boolean allowWebSearchTool) {
        if (isBraveConfigured(p)) {
            return SearchTool.BRAVE;
        }
        if (p != null && p.enableBuiltInTools && allowWebSearchTool) {
            return SearchTool.PROVIDER_HOSTED;
        }
        return SearchTool.UNAVAILABLE;
    }

    private static final String[] S;

    //decodes the string table
    static {
        String[] decoded = new String[2];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char partLength = '\u0156';
        int key = 60;
        int pos = -1;
        if (dataLength != 0) while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + partLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                case 0:
                    mask = 9;
                    break;
                case 1:
                    mask = 41;
                    break;
                case 2:
                    mask = 59;
                    break;
                case 3:
                    mask = 36;
                    break;
                case 4:
                    mask = 16;
                    break;
                case 5:
                    mask = 44;
                    break;
                default:
                    mask = 28;
                    break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += partLength) < dataLength) {
                partLength = data.charAt(pos);
                continue;
            }
            break;
        }
        S = decoded;
    }

    public static String describeSearchTool(AiProviderBase p, boolean allowWebSearchTool) {
        String name = p == null ? "" : p.name;
        if (p != null && !p.enableBuiltInTools && allowWebSearchTool) {
            return Messages.format(S[0], new Object[] {name});
        }
        return Messages.format(S[1], new Object[] {name});
    }
}
