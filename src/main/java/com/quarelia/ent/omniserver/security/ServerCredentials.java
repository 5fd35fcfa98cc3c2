/*
 * Holds a four-part credential with value-based equality, so two instances built from the same
 * access key, secret key, session token and nonce are equal and hash alike. The two convenience
 * constructors take the parts from an auth request plus either an HTTP request or a client
 * context, and pass them to the main constructor. That constructor requires both keys to be
 * exactly 32 characters. The static checkValues array is set once during class initialisation and
 * is read only by hashCode.
 */
package com.quarelia.ent.omniserver.security;

import com.quarelia.bean.BeanRegistry;
import com.quarelia.util.HttpRequest2;
import com.quarelia.ClientContext;

public class ServerCredentials {

    public final String accessKey;
    public final String secretKey;
    public final String sessionToken;
    public final String nonce;
    
    long startTime;
    long endTime;

    /**
     * Set to a five-element array in the static initialiser and replaceable through
     * setCheckValues.
     */
    private static int[] checkValues;
    private static final String[] strings;

    // decodes the string table
    static {
        final String[] decoded = new String[2];
        int count = 0;
        final String data = "";
        final int dataLength = data.length();
        int chunkLength = '\r';
        setCheckValues(new int[5]);
        int pos = -1;
        if (data.length() != 0) while (true) {
            pos++;
            final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                final int mask;
                switch (j % 7) {
                    case 0:
                        mask = 56;
                        break;
                    case 1:
                        mask = 3;
                        break;
                    case 2:
                        mask = 42;
                        break;
                    case 3:
                        mask = 92;
                        break;
                    case 4:
                        mask = 59;
                        break;
                    case 5:
                        mask = 64;
                        break;
                    default:
                        mask = 89;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (96 ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= dataLength) {
                break;
            }
            chunkLength = data.charAt(pos);
        }
        strings = decoded;
    }

    /**
     * Delegates to the four-argument constructor, so the same key-length checks apply.
     */
    ServerCredentials(AuthRequest request,HttpRequest2 httpRequest) {
    	this(request.secretKey,request.accessKey,httpRequest.scheme,httpRequest.contentTypeHeader);
    }
    
    ServerCredentials(AuthRequest request,ClientContext clientContext) {
        this(request.secretKey,request.accessKey,clientContext.getRemoteAddress(),clientContext.getSessionId());
    }
    
    /**
     * Both keys must be exactly 32 characters, or an IllegalStateException is thrown. A null key
     * fails earlier with a NullPointerException from length(). sessionToken and nonce are not
     * checked and may be null.
     */
    ServerCredentials(String accessKey, String secretKey, String sessionToken,String nonce) {
        this.accessKey = accessKey;
        if (accessKey.length() != 32) throw new IllegalStateException(strings[0]); 
        this.secretKey = secretKey;
        if (secretKey.length() != 32) throw new IllegalStateException(strings[1]); 
        this.sessionToken = sessionToken;
        this.nonce = nonce;
    }

    /**
     * Each step multiplies the running result by 31 and adds the next field's hash, with null
     * counting as 0. For example, fields hashing to 1, 2, 3 and 4 give ((((31+1)*31+2)*31+3)*31+4)
     * = 955331.
     */
    @Override
    public int hashCode() {
        int prime = 31;
        final int[] values = getCheckValues();
        int result = 1;
        result = prime * result + ((this.accessKey == null) ? 0 : this.accessKey.hashCode());
        result = prime * result + ((this.secretKey == null) ? 0 : this.secretKey.hashCode());
        result = prime * result + ((this.sessionToken == null) ? 0 : this.sessionToken.hashCode());
        result = prime * result + ((this.nonce == null) ? 0 : this.nonce.hashCode());
        // values is null only if setCheckValues(null) was called after class initialisation. The
        // registration does not change the returned hash.
        if (values == null) BeanRegistry.register(new String[5]);
        return result;
    }

    /**
     * The classes must match exactly through getClass, so a subclass instance never equals a
     * ServerCredentials. The fields are compared null-safely, and they are the same four fields
     * hashCode uses, which keeps the two methods consistent.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        ServerCredentials other = (ServerCredentials) obj;
        if (this.accessKey == null) {
            if (other.accessKey != null) return false;
        } else if (!this.accessKey.equals(other.accessKey)) return false;
        if (this.secretKey == null) {
            if (other.secretKey != null) return false;
        } else if (!this.secretKey.equals(other.secretKey)) return false;
        if (this.sessionToken == null) {
            if (other.sessionToken != null) return false;
        } else if (!this.sessionToken.equals(other.sessionToken)) return false;
        if (this.nonce == null) {
            if (other.nonce != null) return false;
        } else if (!this.nonce.equals(other.nonce)) return false;
        return true;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public static void setCheckValues(int[] values) {
        checkValues = values;
    }

    public static int[] getCheckValues() {
        return checkValues;
    }

}
