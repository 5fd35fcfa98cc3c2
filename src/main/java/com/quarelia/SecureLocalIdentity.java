/*
 * Represents an identity tied to an operating-system user name, the one field that drives
 * equality, hashing and copying. The tenant ID and email getters derive their values from
 * osUsername together with two strings held in cachedStrings. The static initializer fills those
 * strings before any instance exists. The subject is always null, and the user ID is osUsername as
 * stored.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(group = "CommonApi", value = "SecureLocalIdentity")
public class SecureLocalIdentity extends Identity {
    
    /**
     * May be null; getTenantId and getEmail each treat that case in their own way.
     */
    public String osUsername;
    
    private static final String[] cachedStrings;
    
    // Decodes the packed string table; every chunk is prefixed by its length.
    static {
        // Holds two entries: index 0 prefixes the tenant ID, and index 1 is the email fallback.
        final String[] decoded = new String[2];
        int count = 0;
        final String packed = "";
        final int packedLength = "".length();
        char chunkLength = '\u0011';
        int offset = -1;
        if (packedLength != 0) while (true) {
            offset++;
            final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            // at least one character is always decoded
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 51;
                        break;
                    case 1:
                        key = 41;
                        break;
                    case 2:
                        key = 12;
                        break;
                    case 3:
                        key = 83;
                        break;
                    case 4:
                        key = 83;
                        break;
                    case 5:
                        key = 12;
                        break;
                    default:
                        key = 22;
                        break;
                }
                // Each character is XORed with 44 combined with one of seven keys chosen by its
                // index modulo 7.
                chars[index] = (char) (chars[index] ^ (44 ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // After a chunk, the character at the new offset gives the next chunk's length, and
            // offset++ at the top of the loop steps past it.
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            break;
        }
        cachedStrings = decoded;
    }
    
    @Override
    public String getIssuer() {
        return "";
    }
    
    @Override
    public String getSubject() {
        return null;
    }
    
    @Override
    public String getUserId() {
        return this.osUsername;
    }
    
    /**
     * String concatenation turns a null osUsername into the text null, so this method never
     * returns null itself.
     */
    @Override
    public String getTenantId() {
        return SecureLocalIdentity.cachedStrings[0] + this.osUsername + "";
    }
    
    /**
     * Falls back to the second cached string when no user name is set.
     */
    @Override
    public String getEmail() {
        if (this.osUsername == null) {
            return SecureLocalIdentity.cachedStrings[1];
        }
        return this.osUsername;
    }
    
    @MethodAnnotation
    @Override
    public boolean equalsNested(final Bean bean, final NullResultPolicy nullResultPolicy) {
        final SecureLocalIdentity secureLocalIdentity = (SecureLocalIdentity)bean;
        if (this.osUsername != secureLocalIdentity.osUsername && (this.osUsername == null || secureLocalIdentity.osUsername == null || !this.osUsername.equals(secureLocalIdentity.osUsername))) {
            return false;
        }
        return true;
    }
    
    @MethodAnnotation
    @Override
    public boolean equalsContent(final Bean bean) {
        final SecureLocalIdentity secureLocalIdentity = (SecureLocalIdentity)bean;
        if (this.osUsername != secureLocalIdentity.osUsername && (this.osUsername == null || secureLocalIdentity.osUsername == null || !this.osUsername.equals(secureLocalIdentity.osUsername))) {
            return false;
        }
        return true;
    }
    
    @MethodAnnotation
    @Override
    public int hashCode() {
        return 1 * 31 + ((this.osUsername == null) ? 0 : this.osUsername.hashCode());
    }
    
    /**
     * Copies the osUsername reference; String values are immutable, so the copy's name cannot
     * change through the source's string.
     */
    public SecureLocalIdentity(final SecureLocalIdentity secureLocalIdentity, final ArgumentHolder argumentHolder) {
        super(secureLocalIdentity, null);
        this.osUsername = secureLocalIdentity.osUsername;
    }
    
    @MethodAnnotation
    protected void copyFieldsFrom(final SecureLocalIdentity secureLocalIdentity) {
        super.copyInto(secureLocalIdentity);
        this.osUsername = secureLocalIdentity.osUsername;
    }
    
    @MethodAnnotation
    @Override
    public Bean copy() {
        return new SecureLocalIdentity(this, null);
    }
    
    public SecureLocalIdentity() {
    }
}
