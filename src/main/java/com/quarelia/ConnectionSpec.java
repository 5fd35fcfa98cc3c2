package com.quarelia;

public final class ConnectionSpec {
    public static final String PROJECT_URI_PREFIX = "mcp:project";
    public static final String FOLDER_URI_PREFIX = "mcp:folder";
    public static final String CLOUD_URI_PREFIX = "mcp:cloud";
    public static final String CHAT = "chat";
    public static final String REST = "rest";
    public static final String DELETE_SESSION = "DELETE session";
    public final String title;
    public final com.quarelia.util.HttpRequest2 source;
    public final com.quarelia.util.res.Resource handle;
    public final String location;
    public final boolean enabled;
    public final Outcome credentials;
    public final long createdAt;
    public final String owner;
    public final String label;
    private static final String[] strings;

    public ConnectionSpec(String title, final com.quarelia.util.HttpRequest2 source, final com.quarelia.util.res.Resource handle, final String location, final boolean enabled, final Outcome credentials, final long createdAt, final String owner, final String label) {
        this.title = title;
        this.source = source;
        this.handle = handle;
        this.location = location;
        this.enabled = enabled;
        this.credentials = credentials;
        this.createdAt = createdAt;
        this.owner = owner;
        this.label = label;
    }

    public static ConnectionSpec create(final String title, final com.quarelia.util.HttpRequest2 source, final com.quarelia.util.res.Resource handle, final String owner, final String label, boolean inline) {
        return new ConnectionSpec(title, source, handle, strings[0], true, inline ? Outcome.success("") : Outcome.failure(ResultStatus.LOGIC, strings[1]), System.currentTimeMillis(), owner, label);
    }

    // decodes the string table
    static {
        String[] encrypted_strings = new String[2];
        int strIdx = 0;
        String encrypted = "";
        int length = "".length();
        char chunkLength = '\u000e';
        int i = -1;
        if (encrypted.length() == 0) strings = encrypted_strings; else while (true) {
            i++;
            char[] chars = encrypted.substring(i, i + chunkLength).toCharArray();
            int offset = 0;
            do {
                int keyByte;
                switch (offset % 7) {
                    case 0:
                        keyByte = 26;
                        break;
                    case 1:
                    case 2:
                        keyByte = 9;
                        break;
                    case 3:
                        keyByte = 17;
                        break;
                    case 4:
                        keyByte = 44;
                        break;
                    case 5:
                        keyByte = 62;
                        break;
                    default:
                        keyByte = 34;
                        break;
                }
                chars[offset] = (char) (chars[offset] ^ (108 ^ keyByte));
                offset++;
            } while (offset < chars.length);
            encrypted_strings[strIdx++] = new String(chars).intern();
            if ((i += chunkLength) < length) {
                chunkLength = encrypted.charAt(i);
                continue;
            }
            strings = encrypted_strings;
            break;
        }
    }
}
