/*
 * Bean holding a name, a Visibility and a UserIdentity, registered through TypeInfo in the
 * DataManagerApi group. The two isEqualTo overloads compare field by field, treating two nulls as
 * equal and a single null as unequal. The overload that takes a NullResultPolicy passes it to
 * BeanUtils3.nestedEquals for the identity, while the other calls the identity's own isEqualTo.
 * hashCode mixes the same three fields. copy, the copy constructor and copyFields all copy name
 * and visibility by reference and rebuild the identity through its copy constructor.
 */
package com.quarelia.datamodel;

import com.quarelia.SupportedClasses;
import com.quarelia.UserIdentity;
import com.quarelia.Visibility;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "DataManagerApi", value = "BlockBookmarkToAdd")
@SupportedClasses({Visibility.class})
public class BlockBookmarkToAdd extends ReflectiveBean {

    @FieldTagThree
    public String bookmarkName;

    @FieldTagThree
    public Visibility bookmarkVisibility;

    // Compared, hashed and copied like the other two fields, but carries no FieldTagThree tag.
    public UserIdentity bookmarkIdentityUUID;

    public BlockBookmarkToAdd() {
        this.bookmarkName = null;
        this.bookmarkVisibility = null;
        this.bookmarkIdentityUUID = null;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
        // The cast throws ClassCastException when obj is another bean type, and a null obj fails
        // with NullPointerException at the first field read.
        final BlockBookmarkToAdd other = (BlockBookmarkToAdd)obj;
        if (this.bookmarkName != other.bookmarkName && (this.bookmarkName == null || other.bookmarkName == null || !this.bookmarkName.equals(other.bookmarkName))) {
            return false;
        }
        // Visibility is an enum (hashCode takes its ordinal), so comparing references is enough
        // and null matches only null.
        if (this.bookmarkVisibility != other.bookmarkVisibility) {
            return false;
        }
        if (this.bookmarkIdentityUUID != other.bookmarkIdentityUUID && (this.bookmarkIdentityUUID == null || other.bookmarkIdentityUUID == null || !BeanUtils3.nestedEquals(this.bookmarkIdentityUUID, other.bookmarkIdentityUUID, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        final BlockBookmarkToAdd other = (BlockBookmarkToAdd)obj;
        if (this.bookmarkName != other.bookmarkName && (this.bookmarkName == null || other.bookmarkName == null || !this.bookmarkName.equals(other.bookmarkName))) {
            return false;
        }
        if (this.bookmarkVisibility != other.bookmarkVisibility) {
            return false;
        }
        // Same null rules as above, but the identity is compared by its own isEqualTo with no
        // policy.
        if (this.bookmarkIdentityUUID != other.bookmarkIdentityUUID && (this.bookmarkIdentityUUID == null || other.bookmarkIdentityUUID == null || !this.bookmarkIdentityUUID.isEqualTo(other.bookmarkIdentityUUID))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int ret = 1;
        // Worked example with all fields null: ret goes 1, 31, 961, 29791, so such beans all hash
        // to 29791.
        ret = 31 * ret + ((this.bookmarkName == null) ? 0 : this.bookmarkName.hashCode());
        // Uses ordinal rather than Enum.hashCode, which is identity based, so the value stays the
        // same across runs; reordering the enum constants changes it.
        ret = 31 * ret + ((this.bookmarkVisibility == null) ? 0 : this.bookmarkVisibility.ordinal());
        ret = 31 * ret + ((this.bookmarkIdentityUUID == null) ? 0 : this.bookmarkIdentityUUID.hashCode());
        return ret;
    }

    public BlockBookmarkToAdd(final BlockBookmarkToAdd copyFrom, final ArgumentHolder marker) {
        this.bookmarkName = copyFrom.bookmarkName;
        this.bookmarkVisibility = copyFrom.bookmarkVisibility;
        // The identity gets a fresh copy so source and copy don't share it; marker is not read
        // here.
        this.bookmarkIdentityUUID = ((copyFrom.bookmarkIdentityUUID == null) ? null : new UserIdentity(copyFrom.bookmarkIdentityUUID, null));
    }

    @MethodAnnotation
    protected void copyFields(final BlockBookmarkToAdd copyFrom) {
        this.bookmarkName = copyFrom.bookmarkName;
        this.bookmarkVisibility = copyFrom.bookmarkVisibility;
        this.bookmarkIdentityUUID = ((copyFrom.bookmarkIdentityUUID == null) ? null : new UserIdentity(copyFrom.bookmarkIdentityUUID, null));
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // The null marker is ignored by the copy constructor.
        return new BlockBookmarkToAdd(this, null);
    }

}
