/*
 * Keys a cached identity from OpenID sign-in by issuer and email on top of CacheKey, with
 * equality, hashing and copying over those two strings. Both shallowEquals overloads compare the
 * same fields that hashCode folds in, so equal objects keep equal hashes. The copy paths let the
 * superclass copy its state before the strings.
 */
package com.quarelia;

import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;

@TypeInfo(group = "CommonApi", value = "OpenIDPersistentUserIdentity")
@BeanOptions(serialization = Visibility.EXCLUDE)
public class OpenIdUserIdentity extends CacheKey {
    public String providerIssuer;
    
    public String email;

    public OpenIdUserIdentity() {}

     //-- BeanMethods START --
        
        @Override
        @com.quarelia.bean.MethodAnnotation
        public boolean shallowEquals(final com.quarelia.bean.Bean o, com.quarelia.bean.NullResultPolicy filterForNested) {
                // The cast fails for other types, and a null o fails at the first field read.
                // CacheKey's own fields are not compared.
                final OpenIdUserIdentity that = (OpenIdUserIdentity) o;

                // Null equals only null; otherwise String.equals decides, so case differences in
                // email count as different.
                if (this.providerIssuer != that.providerIssuer) {
                        if (this.providerIssuer == null || that.providerIssuer == null || !this.providerIssuer.equals(that.providerIssuer)) {
                                return false;
                        }
                }
                if (this.email != that.email) {
                        if (this.email == null || that.email == null || !this.email.equals(that.email)) {
                                return false;
                        }
                }
                return true;
        }
        

        /**
         * Same checks as the overload above; the policy is ignored for these string fields.
         */
        @Override
        @com.quarelia.bean.MethodAnnotation
        public boolean shallowEquals(final com.quarelia.bean.Bean o) {
                final OpenIdUserIdentity that = (OpenIdUserIdentity) o;

                if (this.providerIssuer != that.providerIssuer) {
                        if (this.providerIssuer == null || that.providerIssuer == null || !this.providerIssuer.equals(that.providerIssuer)) {
                                return false;
                        }
                }
                if (this.email != that.email) {
                        if (this.email == null || that.email == null || !this.email.equals(that.email)) {
                                return false;
                        }
                }
                return true;
        }
        

        @Override
        @com.quarelia.bean.MethodAnnotation
        public int hashCode() {
                FlowGuard.state();
                // With both fields null the result is 961; a non-null field adds its String hash
                // at its position. The guard-state calls around this do not change the returned
                // value.
                int result = 1;
                result = 31 * result + (providerIssuer == null ? 0 : providerIssuer.hashCode());
                result = 31 * result + (email == null ? 0 : email.hashCode());
                // reset the shared guard state while the bean side has none
                if (com.quarelia.bean.Bean.guardState() == null) {
                        FlowGuard.setState(new int[1]);
                }
                return result;
        }


        public OpenIdUserIdentity(OpenIdUserIdentity copyFrom, com.quarelia.bean.ArgumentHolder marker) {
                // The superclass copy runs first. The marker is not read, and copy() passes null.
                super(copyFrom,null);
                providerIssuer = copyFrom.providerIssuer;
                email = copyFrom.email;
        }


        @com.quarelia.bean.MethodAnnotation
        protected void copyValues(OpenIdUserIdentity copyFrom) {
                // Copies base state through the superclass's copyValues before the two strings.
                super.copyValues(copyFrom);
                providerIssuer = copyFrom.providerIssuer;
                email = copyFrom.email;
        }
        
        @Override
        @com.quarelia.bean.MethodAnnotation
        public com.quarelia.bean.Bean copy() {
                return new OpenIdUserIdentity(this, null);
        }

        //-- BeanMethods END --

}
