/*
 * Names an OAuth connection by provider and connection id, with an optional summary, and gives it
 * value-style equality, hashing and copying. The comparison and the hash read the same three
 * strings, summary included. So two keys with the same provider and id but different summaries are
 * unequal.
 */
package com.quarelia;

import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "DataManagerApi", value = "ServerOAuthConnectionKey")
public class OAuthConnectionKey extends ReflectiveBean {

	public String providerName;
	
	public String connectionId;
	
	public String summary;
	
	public OAuthConnectionKey() { }
	
	/**
	 * Leaves summary null, so a key built this way equals another only if that key's summary is
	 * also null.
	 */
	public OAuthConnectionKey(final String providerName, final String connectionId) {
		this.providerName = providerName;
		this.connectionId = connectionId;
	}
	
//-- BeanMethods START --
        
        @Override
        @com.quarelia.bean.MethodAnnotation
        public boolean shallowEquals(final com.quarelia.bean.Bean o, com.quarelia.bean.NullResultPolicy filterForNested) {
                // A wrong type throws ClassCastException at the cast, and a null o throws
                // NullPointerException at the first field access. Each field passes when both
                // references match, both null included, or when String.equals holds.
                final OAuthConnectionKey that = (OAuthConnectionKey) o;

                if (this.providerName != that.providerName) {
                        if (this.providerName == null || that.providerName == null || !this.providerName.equals(that.providerName)) {
                                return false;
                        }
                }
                if (this.connectionId != that.connectionId) {
                        if (this.connectionId == null || that.connectionId == null || !this.connectionId.equals(that.connectionId)) {
                                return false;
                        }
                }
                if (this.summary != that.summary) {
                        if (this.summary == null || that.summary == null || !this.summary.equals(that.summary)) {
                                return false;
                        }
                }
                return true;
        }
        

        /**
         * Same checks as the policy overload; strings give the policy nothing to act on.
         */
        @Override
        @com.quarelia.bean.MethodAnnotation
        public boolean shallowEquals(final com.quarelia.bean.Bean o) {
                final OAuthConnectionKey that = (OAuthConnectionKey) o;

                if (this.providerName != that.providerName) {
                        if (this.providerName == null || that.providerName == null || !this.providerName.equals(that.providerName)) {
                                return false;
                        }
                }
                if (this.connectionId != that.connectionId) {
                        if (this.connectionId == null || that.connectionId == null || !this.connectionId.equals(that.connectionId)) {
                                return false;
                        }
                }
                if (this.summary != that.summary) {
                        if (this.summary == null || that.summary == null || !this.summary.equals(that.summary)) {
                                return false;
                        }
                }
                return true;
        }
        

        @Override
        @com.quarelia.bean.MethodAnnotation
        public int hashCode() {
                // Example with providerName "a" (hash 97) and the other fields null: 1 becomes
                // 31+97=128, then 3968, then 123008.
                int result = 1;
                result = 31 * result + (providerName == null ? 0 : providerName.hashCode());
                result = 31 * result + (connectionId == null ? 0 : connectionId.hashCode());
                result = 31 * result + (summary == null ? 0 : summary.hashCode());
                return result;
        }


        /**
         * Does not pass copyFrom to the superclass; only these three fields are assigned here. The
         * marker is unused, and copy() passes null.
         */
        public OAuthConnectionKey(OAuthConnectionKey copyFrom, com.quarelia.bean.ArgumentHolder marker) {
                providerName = copyFrom.providerName;
                connectionId = copyFrom.connectionId;
                summary = copyFrom.summary;
        }


        @com.quarelia.bean.MethodAnnotation
        protected void copyValues(OAuthConnectionKey copyFrom) {
                // Copies the same three fields as the copy constructor, by reference.
                providerName = copyFrom.providerName;
                connectionId = copyFrom.connectionId;
                summary = copyFrom.summary;
        }
        
        @Override
        @com.quarelia.bean.MethodAnnotation
        public com.quarelia.bean.Bean copy() {
                return new OAuthConnectionKey(this, null);
        }

//-- BeanMethods END --	


}
