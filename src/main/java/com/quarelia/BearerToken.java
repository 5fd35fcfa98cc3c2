/*
 * Wraps a single token string, which create() fills from a random UUID; equality, hashing and
 * copying are all driven by that one string.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import java.util.UUID;

@TypeInfo(value = "RepBearerToken", group = "CommonApi")
public class BearerToken
extends ReflectiveBean {

    /**
     * This is the bean's only state: two tokens are equal exactly when these strings are equal or
     * both are null.
     */
    @FieldTagOne
    public String tokenString;


    public BearerToken() {
    }


    /**
      * Creates a new BearerToken with a random token string.
      * @return a new BearerToken
      */
    public static BearerToken create() {
        BeanCache.getBeans();
        BearerToken token = new BearerToken();
        // UUID.randomUUID gives a random version 4 UUID in its 36-character hyphenated form, so
        // each created token differs from every other with overwhelming likelihood.
        token.tokenString = UUID.randomUUID().toString();
        if (Bean.getFlags() == null) {
            BeanCache.setBeans(new Bean[3]);
        }
        return token;
    }


    @Override
    @MethodAnnotation
    public boolean isEqualToNested(Bean _that, NullResultPolicy _filter) {
        // No parent check is made. The cast throws ClassCastException for any other bean type, and
        // the filter goes unused because the only field is a String.
        final BearerToken that = (BearerToken)_that;
        if (!(this.tokenString == that.tokenString || (this.tokenString != null && that.tokenString != null && this.tokenString.equals(that.tokenString)))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean _that) {
        final BearerToken that = (BearerToken)_that;
        if (!(this.tokenString == that.tokenString || (this.tokenString != null && that.tokenString != null && this.tokenString.equals(that.tokenString)))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        Bean[] beans = BeanCache.getBeans();
        int result = 1;
        // Starts from 1, so a null token hashes to 31 and any other token to 31 plus the string's
        // hash.
        result = 31*result + (tokenString == null ? 0 : tokenString.hashCode());
        if (beans == null) {
            Bean.setFlags(new String[2]);
        }
        return result;
    }

    /**
     * The string is shared with the source, which Java's immutable strings allow.
     */
    @SuppressWarnings("unchecked")
    public BearerToken(BearerToken copyFrom, CopyMarker _marker) {
        // no ancestor to copy
    
        // copies:
        this.tokenString = copyFrom.tokenString;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(BearerToken copyFrom) {
        // no ancestor to copy
    
        // copies:
        this.tokenString = copyFrom.tokenString;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // The new token has the same string, so it is equal to this one under isEqualTo.
        return new BearerToken(this, null);
    }
}
