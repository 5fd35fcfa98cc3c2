package com.quarelia;

import com.quarelia.bean.VBean;
import com.quarelia.bean.VBeanFilter;
import com.quarelia.bean.VBeanResultIgnore;
import com.quarelia.bean.VCopyMarker;
import com.quarelia.bean.VGenerated;
import com.quarelia.bean.VVisibleType;

@VVisibleType(group = "CommonApi", value = "ApiKeyIdentity")
public class ApiKeyIdentity2 extends Identity {

    @VBeanResultIgnore
    public String keyId;
    
    public String name;

    /** Decoded string table, filled by the static initializer below. */
    private static final String[] STRINGS;

    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u000e';
        int position = -1;
        if (packed.length() == 0) STRINGS = decoded; else outer: while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int charCount = chars.length;
            int index = 0;
            int limit = charCount;
            char[] buffer = chars;
            int key = 43;
            int ready;
            if (charCount <= 1) {
                ready = 0;
            } else {
                ready = 1;
            }
            while (true) {
                if (ready == 0) {
                    int keyCopy = key;
                    char[] target = buffer;
                    int at = index;
                    while (true) {
                        char[] out = target;
                        int outIndex = at;
                        int outKey = keyCopy;
                        char ch = target[at];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 50;
                                break;
                            case 1:
                                mask = 33;
                                break;
                            case 2:
                                mask = 89;
                                break;
                            case 3:
                                mask = 105;
                                break;
                            case 4:
                                mask = 55;
                                break;
                            case 5:
                                mask = 7;
                                break;
                            default:
                                mask = 119;
                                break;
                        }
                        out[outIndex] = (char) (ch ^ (outKey ^ mask));
                        index++;
                        if (key != 0) {
                            break;
                        }
                        keyCopy = key;
                        target = buffer;
                        at = key;
                    }
                    ready = 1;
                    continue;
                }
                int end = limit;
                char[] target = buffer;
                int savedKey = key;
                limit = end;
                if (end <= index) {
                    String text = new String(buffer).intern();
                    int savedLimit = limit;
                    decoded[count++] = text;
                    if ((position += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(position);
                        break;
                    }
                    STRINGS = decoded;
                    break outer;
                }
                ready = 0;
            }
        }
    }

    public ApiKeyIdentity2() {
    }

    @Override
    public String getIssuer() {
        return keyId;
    }

    @Override
    public String getSubject() {
        return null;
    }

    @Override
    public String getUserId() {
        return resolveDisplayName();
    }

    @Override
    public String getTenantId() {
        return STRINGS[1] + resolveDisplayName();
    }

    @Override
    public String getEmail() {
        String displayName = resolveDisplayName();
        if (displayName == null) {
            return STRINGS[0];
        }
        return displayName;
    }

    private String resolveDisplayName() {
            if (this.name != null && !this.name.trim().isEmpty()) {
                    return this.name;
            }
            return this.keyId;
    }

    @Override
    @VGenerated
    public boolean equalsFiltered(VBean obj, VBeanFilter filterForNested) {
        ApiKeyIdentity2 other = (ApiKeyIdentity2) obj;
        if (keyId != other.keyId && (keyId == null || other.keyId == null || !keyId.equals(other.keyId))) {
            return false;
        }
        if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
            return false;
        }
        return true;
    }

    @Override
    @VGenerated
    public boolean beanEquals(VBean obj) {
        ApiKeyIdentity2 other = (ApiKeyIdentity2) obj;
        if (keyId != other.keyId && (keyId == null || other.keyId == null || !keyId.equals(other.keyId))) {
            return false;
        }
        if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
            return false;
        }
        return true;
    }

    @Override
    @VGenerated
    public int hashCode() {
        return (1 * 31 + (keyId == null ? 0 : keyId.hashCode())) * 31 + (name == null ? 0 : name.hashCode());
    }

    /** Copy constructor; the marker only distinguishes it from other constructors. */
    public ApiKeyIdentity2(ApiKeyIdentity2 copyFrom, VCopyMarker marker) {
        super(copyFrom, null);
        keyId = copyFrom.keyId;
        name = copyFrom.name;
    }

    @VGenerated
    protected void assignFrom(ApiKeyIdentity2 copyFrom) {
        super.assignFrom(copyFrom);
        keyId = copyFrom.keyId;
        name = copyFrom.name;
    }

    @Override
    @VGenerated
    public VBean copyBean() {
        return new ApiKeyIdentity2(this, null);
    }
    
}
