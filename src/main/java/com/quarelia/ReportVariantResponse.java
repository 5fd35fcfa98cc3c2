/*
 * Carries a report variant's id, an optional custom name, a stored Changeset and a flag telling
 * whether the variant belongs to a user profile. Equality compares all four fields, and the
 * changesets are compared only when both sides have the same runtime class; hashCode folds the
 * same four fields. Copying shares the strings but makes a new Changeset through its copy(), so a
 * copy can be edited without touching the source's changeset.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;

@TypeInfo(group = "ReportVariantApi", value = "ReportVariantResponse")
@ChangesetExposure(value = Changeset.class, enabled = false, description = "Changeset passed to client")
public class ReportVariantResponse
extends ReflectiveBean {

    /**
     * Null is allowed here and equals only null, in both equality methods.
     */
    public String variantId;
    public String customName; // A custom name for a variant
    @RestFieldOptions(value = Changeset.class, includeNulls = false)
    public Changeset storedChangeset;
    public boolean forUserProfile;


    public ReportVariantResponse() {
    }

    @Override
    @MethodAnnotation
    public boolean isEqualToNested(Bean _that, NullResultPolicy _filter) {
        final ReportVariantResponse that = (ReportVariantResponse)_that;
        if (!(this.variantId == that.variantId || (this.variantId != null && that.variantId != null && this.variantId.equals(that.variantId)))) return false;
        if (!(this.customName == that.customName || (this.customName != null && that.customName != null && this.customName.equals(that.customName)))) return false;
        // Changesets of different runtime classes never match. Same-class changesets are compared
        // through BeanUtils3.equalsNested with the caller's filter, while isEqualTo below uses the
        // changeset's own isEqualTo.
        if (!(this.storedChangeset == that.storedChangeset || (this.storedChangeset != null && that.storedChangeset != null && this.storedChangeset.getClass() == that.storedChangeset.getClass() && BeanUtils3.equalsNested(this.storedChangeset, that.storedChangeset, _filter)))) return false;
        if (!(this.forUserProfile == that.forUserProfile)) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean _that) {
        final ReportVariantResponse that = (ReportVariantResponse)_that;
        if (!(this.variantId == that.variantId || (this.variantId != null && that.variantId != null && this.variantId.equals(that.variantId)))) return false;
        if (!(this.customName == that.customName || (this.customName != null && that.customName != null && this.customName.equals(that.customName)))) return false;
        if (!(this.storedChangeset == that.storedChangeset || (this.storedChangeset != null && that.storedChangeset != null && this.storedChangeset.getClass() == that.storedChangeset.getClass() && this.storedChangeset.isEqualTo(that.storedChangeset)))) return false;
        if (!(this.forUserProfile == that.forUserProfile)) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        boolean active = RuntimeFlags.isActive();
        // Starts from 1 and multiplies by 31 before adding each field; null strings and a null
        // changeset add 0.
        int result = 1;
        result = 31*result + (variantId == null ? 0 : variantId.hashCode());
        result = 31*result + (customName == null ? 0 : customName.hashCode());
        // Relies on Changeset's own hashCode, so hashing agrees with equality only as far as
        // Changeset's hash agrees with its isEqualTo.
        result = 31*result + (storedChangeset == null ? 0 : storedChangeset.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = 31*result + (forUserProfile ? 1231 : 1237);
        if (active) {
            Bean.setFlags(new String[4]);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public ReportVariantResponse(ReportVariantResponse copyFrom, CopyMarker _marker) {
        // Calls the no-argument parent constructor, so nothing held on ReflectiveBean's side is
        // copied.
        super();
        boolean enabled = RuntimeFlags.isEnabled();
    
        // copies:
        this.variantId = copyFrom.variantId;
        this.customName = copyFrom.customName;
        // copy() returns a Bean, hence the cast; a null changeset stays null.
        this.storedChangeset = (Changeset)(copyFrom.storedChangeset==null ? null : copyFrom.storedChangeset.copy());
        this.forUserProfile = copyFrom.forUserProfile;
        if (Bean.getFlags() == null) {
            RuntimeFlags.setEnabled(!enabled);
        }
    }

    @MethodAnnotation
    protected void copyFieldsFrom(ReportVariantResponse copyFrom) {
        // no ancestor to copy
    
        // copies:
        this.variantId = copyFrom.variantId;
        this.customName = copyFrom.customName;
        // The previous changeset object is replaced by a fresh copy, not updated in place.
        this.storedChangeset = (Changeset)(copyFrom.storedChangeset==null ? null : copyFrom.storedChangeset.copy());
        this.forUserProfile = copyFrom.forUserProfile;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new ReportVariantResponse(this, null);
    }
}
