/*
 * Carries a banner's versionId and content text in a bean whose equality and hash look only at
 * these two Strings. Both contentEquals overloads behave the same here, because neither field is a
 * nested bean and the NullResultPolicy argument is not consulted.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "ListDirAppBanner", group = "WelcomeApp")
public class ListDirAppBanner extends ReflectiveBean {

    @FieldTagThree
    public String versionId;

    @FieldTagThree
    public String content;

    /**
     * Leaves both fields null; they are filled later by assignment or copying.
     */
    public ListDirAppBanner() {

    }

    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean arg, NullResultPolicy filterForNested) {
        ListDirAppBanner argAsType = (ListDirAppBanner) arg;

        // Null-safe String comparison. Identical references or two nulls pass, one null fails, and
        // otherwise String.equals decides. versionId is checked before content.
        if(this.versionId != argAsType.versionId) {
            if (this.versionId == null || argAsType.versionId == null) {
                return false;
            }

            if (!this.versionId.equals(argAsType.versionId)){
                return false;
            }
        }

        if(this.content != argAsType.content) {
            if (this.content == null || argAsType.content == null) {
                return false;
            }

            if (!this.content.equals(argAsType.content)){
                return false;
            }
        }

        return true;
    }

    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean arg) {
        ListDirAppBanner argAsType = (ListDirAppBanner) arg;

        if(this.versionId != argAsType.versionId) {
            if (this.versionId == null || argAsType.versionId == null) {
                return false;
            }

            if (!this.versionId.equals(argAsType.versionId)){
                return false;
            }
        }

        if(this.content != argAsType.content) {
            if (this.content == null || argAsType.content == null) {
                return false;
            }

            if (!this.content.equals(argAsType.content)){
                return false;
            }
        }

        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Example: with both fields null, the result is (1*31+0)*31+0 = 961. A non-null field adds
        // its String hash instead of 0.
        int hash = 1;
        hash = hash * 31 + (this.versionId == null ? 0 : this.versionId.hashCode());
        hash = hash * 31 + (this.content == null ? 0 : this.content.hashCode());
        return hash;
    }

    /**
     * The copy shares the two String references. Strings are immutable, so the copy and the source
     * cannot affect each other through them.
     */
    public ListDirAppBanner(ListDirAppBanner _other, ArgumentHolder __not_used__) {
        this.versionId = _other.versionId;
        this.content = _other.content;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(ListDirAppBanner _other) {
        this.versionId = _other.versionId;
        this.content = _other.content;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new ListDirAppBanner(this, null);
    }

}
