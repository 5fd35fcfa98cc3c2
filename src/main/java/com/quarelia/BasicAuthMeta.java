/*
 * Marks basic authentication as an AuthMeta bean that adds no fields of its own, so copying it
 * only runs the AuthMeta copy logic.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

@TypeInfo(group = "CommonApi", value = "BasicAuthMeta")
public class BasicAuthMeta extends AuthMeta {
    
    public BasicAuthMeta() {
    }
    
    /**
     * The ArgumentHolder is ignored, and null is passed on to super.
     */
    public BasicAuthMeta(final BasicAuthMeta authMeta, final ArgumentHolder argumentHolder) {
        super(authMeta, null);
    }
    
    @MethodAnnotation
    protected void copyFieldsFrom(final BasicAuthMeta basicAuthMeta) {
        super.copyInto(basicAuthMeta);
    }
    
    @MethodAnnotation
    @Override
    public Bean copy() {
        return new BasicAuthMeta(this, null);
    }
}
