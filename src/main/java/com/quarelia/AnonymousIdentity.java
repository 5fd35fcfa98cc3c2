package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

@TypeInfo(group = "CommonApi", value = "AnonymousIdentity")
public final class AnonymousIdentity extends Identity {
    
    public static final AnonymousIdentity INSTANCE;
    
    private static final String[] cachedStrings;
    
    public AnonymousIdentity(final AnonymousIdentity anonymousIdentity, final ArgumentHolder argumentHolder) {
        super(anonymousIdentity, null);
    }
    
    @MethodAnnotation
    protected void copyFieldsFrom(final AnonymousIdentity anonymousIdentity) {
        super.copyInto(anonymousIdentity);
    }
    
    @MethodAnnotation
    @Override
    public Bean copy() {
        return new AnonymousIdentity(this, null);
    }
    
    @Override
    public String getIssuer() {
        return AnonymousIdentity.cachedStrings[3];
    }
    
    @Override
    public String getSubject() {
        return null;
    }
    
    @Override
    public String getUserId() {
        return AnonymousIdentity.cachedStrings[1];
    }
    
    @Override
    public String getTenantId() {
        return AnonymousIdentity.cachedStrings[0];
    }
    
    @Override
    public String getEmail() {
        return AnonymousIdentity.cachedStrings[2];
    }
    
    public AnonymousIdentity() {
    }
    
    // Decodes two packed string tables, each with its own seed; every chunk is prefixed by its length.
    static {
        final String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u000b';
        int offset = -1;
        int seed = 122;
        boolean secondTable = false;
        if (packed.length() > 0) while (true) {
            offset++;
            final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            // at least one character is always decoded
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 55;
                        break;
                    case 1:
                        key = 61;
                        break;
                    case 2:
                        key = 9;
                        break;
                    case 3:
                        key = 69;
                        break;
                    case 4:
                        key = 2;
                        break;
                    case 5:
                        key = 102;
                        break;
                    default:
                        key = 20;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (secondTable) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u000b';
            offset = -1;
            seed = 10;
            secondTable = true;
        }
        cachedStrings = decoded;
        INSTANCE = new AnonymousIdentity();
    }
}
