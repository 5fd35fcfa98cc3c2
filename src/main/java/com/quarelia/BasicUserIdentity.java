/*
 * Holds a cache key for a user who signed in through Basic Authentication, keyed by username,
 * folder path and mechanism identifier, and supplies the bean equality, hashing and copying for
 * it. Both shallowEquals overloads and hashCode read the same three strings, so objects that
 * compare equal also hash equal. The copy constructor and copyValues let the CacheKey superclass
 * copy its own state first, then copy the three references.
 */
package com.quarelia;

import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;

@TypeInfo(group = "CommonApi", value = "BasicPersistentUserIdentity")
@BeanOptions(serialization = Visibility.EXCLUDE)
public class BasicUserIdentity extends CacheKey {
    /**
     * Compared with String.equals and hashed with its own hashCode; null is allowed and matches
     * only another null.
     */
    public String username;
    
    /** Folder path written as a URL */
    public String folderPathAsUrl;
    
    /**
     * Identifies the Basic Authentication mechanism in use.
     */
    public String basicMechanismClassIdentifier;

    /**
     * Leaves all three fields null. Such an instance hashes to 29791: each null field adds 0, so
     * the running value goes 1, 31, 961, 29791.
     */
    public BasicUserIdentity() {}

    
    //-- BeanMethods START --
        
        @Override
        @com.quarelia.bean.MethodAnnotation
        public boolean shallowEquals(final com.quarelia.bean.Bean o, com.quarelia.bean.NullResultPolicy filterForNested) {
                // The cast throws ClassCastException when o is another type, and a null o fails
                // with NullPointerException at the first field read. Only the fields declared here
                // are compared, not those held by CacheKey.
                final BasicUserIdentity that = (BasicUserIdentity) o;

                // The reference test passes at once for identical or both-null values; the inner
                // test then rejects a single null before equals is called.
                if (this.username != that.username) {
                        if (this.username == null || that.username == null || !this.username.equals(that.username)) {
                                return false;
                        }
                }
                if (this.folderPathAsUrl != that.folderPathAsUrl) {
                        if (this.folderPathAsUrl == null || that.folderPathAsUrl == null || !this.folderPathAsUrl.equals(that.folderPathAsUrl)) {
                                return false;
                        }
                }
                if (this.basicMechanismClassIdentifier != that.basicMechanismClassIdentifier) {
                        if (this.basicMechanismClassIdentifier == null || that.basicMechanismClassIdentifier == null || !this.basicMechanismClassIdentifier.equals(that.basicMechanismClassIdentifier)) {
                                return false;
                        }
                }
                return true;
        }
        

        /**
         * Same comparison as the overload above; the policy argument has no effect on plain
         * strings in either one.
         */
        @Override
        @com.quarelia.bean.MethodAnnotation
        public boolean shallowEquals(final com.quarelia.bean.Bean o) {
                final BasicUserIdentity that = (BasicUserIdentity) o;

                if (this.username != that.username) {
                        if (this.username == null || that.username == null || !this.username.equals(that.username)) {
                                return false;
                        }
                }
                if (this.folderPathAsUrl != that.folderPathAsUrl) {
                        if (this.folderPathAsUrl == null || that.folderPathAsUrl == null || !this.folderPathAsUrl.equals(that.folderPathAsUrl)) {
                                return false;
                        }
                }
                if (this.basicMechanismClassIdentifier != that.basicMechanismClassIdentifier) {
                        if (this.basicMechanismClassIdentifier == null || that.basicMechanismClassIdentifier == null || !this.basicMechanismClassIdentifier.equals(that.basicMechanismClassIdentifier)) {
                                return false;
                        }
                }
                return true;
        }
        

        /**
         * Folds in the three fields in the same order as shallowEquals, multiplying by 31 and
         * adding 0 for a null field; the guard-state calls do not enter the result. Null and the
         * empty string both add 0, so they hash alike yet compare unequal.
         */
        @Override
        @com.quarelia.bean.MethodAnnotation
        public int hashCode() {
                int[] state = FlowGuard.state();
                int result = 1;
                result = 31 * result + (username == null ? 0 : username.hashCode());
                result = 31 * result + (folderPathAsUrl == null ? 0 : folderPathAsUrl.hashCode());
                result = 31 * result + (basicMechanismClassIdentifier == null ? 0 : basicMechanismClassIdentifier.hashCode());
                // refresh the bean side guard state once the shared one is set
                if (state != null) {
                        com.quarelia.bean.Bean.setGuardState(new String[3]);
                }
                return result;
        }


        /**
         * The marker is not read, and copy() passes null. The superclass constructor runs first so
         * base state is in place, and then the strings are copied by reference, which is enough
         * because String is immutable.
         */
        public BasicUserIdentity(BasicUserIdentity copyFrom, com.quarelia.bean.ArgumentHolder marker) {
                super(copyFrom,null);
                username = copyFrom.username;
                folderPathAsUrl = copyFrom.folderPathAsUrl;
                basicMechanismClassIdentifier = copyFrom.basicMechanismClassIdentifier;
        }


        @com.quarelia.bean.MethodAnnotation
        protected void copyValues(BasicUserIdentity copyFrom) {
                // Copies base fields before this class's own, in the same order as the copy
                // constructor.
                super.copyFieldsFrom(copyFrom);
                username = copyFrom.username;
                folderPathAsUrl = copyFrom.folderPathAsUrl;
                basicMechanismClassIdentifier = copyFrom.basicMechanismClassIdentifier;
        }
        
        @Override
        @com.quarelia.bean.MethodAnnotation
        public com.quarelia.bean.Bean copy() {
                return new BasicUserIdentity(this, null);
        }

        //-- BeanMethods END --

}
