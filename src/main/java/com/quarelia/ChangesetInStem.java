/*
 * Extends Changeset with a nullable Long link to the previous changeset in the stem and a
 * primitive changeset number. Equality and hashing first defer to Changeset and only then add
 * these two fields, so the inherited fields must match before these are looked at. New copies go
 * through the copy constructor, while copyTo reuses copyFieldsFrom to overwrite an existing
 * instance in place.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeMarker;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiMarker;

@TypeInfo(group="SyncApi", value="ChangesetInStem")
@ApiMarker
@TypeMarker
public class ChangesetInStem extends Changeset { 

    /**
     * Stays null until assigned; equality treats two nulls as equal and a single null as unequal.
     */
    public Long previousInStem;

    public long changesetNumber;

    public ChangesetInStem() {
        previousInStem = null;
    }
    
    @MethodAnnotation
    @Override
    public boolean isEqualToNested(Bean other, NullResultPolicy filterForNested) {
        if(!super.isEqualToNested(other,filterForNested)) {return false;}
        ChangesetInStem that = (ChangesetInStem) other;
        // The same reference, including both null, passes; otherwise both must be non-null and
        // equal by value, so two distinct Long objects holding 7 still match.
        if (this.previousInStem != that.previousInStem && (this.previousInStem == null || that.previousInStem == null || !this.previousInStem.equals(that.previousInStem))) { return false; }
        if (this.changesetNumber != that.changesetNumber) { return false; }
        return true;
    }

    @MethodAnnotation
    @Override
    public boolean isEqualTo(Bean other) {
        if(!super.isEqualTo(other)) {return false;}
        ChangesetInStem that = (ChangesetInStem) other;
        if (this.previousInStem != that.previousInStem && (this.previousInStem == null || that.previousInStem == null || !this.previousInStem.equals(that.previousInStem))) { return false; }
        if (this.changesetNumber != that.changesetNumber) { return false; }
        return true;
    }

    @MethodAnnotation
    @Override 
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (previousInStem==null? 0 : previousInStem.hashCode()); // hash previousInStem
        // Folds the 64-bit value into an int by XORing its high and low halves, e.g. 4294967297
        // (2^32 + 1) gives 2^32, which casts to 0.
        result = 31 * result + (int)(changesetNumber ^ (changesetNumber >>> 32)); // hash changesetNumber
        return result;
    }

    
    /** Copy constructor. */
    public ChangesetInStem(ChangesetInStem original, ArgumentHolder unused) {
        super(original,null);
        this.previousInStem = original.previousInStem;
        this.changesetNumber = original.changesetNumber;
    }
    
    /** Copy fields from the original object. */
    @MethodAnnotation
    protected void copyFieldsFrom(ChangesetInStem original) {
        super.copyFieldsFrom(original);
        this.previousInStem = original.previousInStem;
        this.changesetNumber = original.changesetNumber;
    }
    
    /** Copies this changeset's fields into the given one. */
    public void copyTo(ChangesetInStem target) {
        // Runs the target's copyFieldsFrom with this as the source, which calls
        // super.copyFieldsFrom first, so the target's inherited Changeset fields are overwritten
        // as well.
        target.copyFieldsFrom(this);
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        return new ChangesetInStem(this, null);
    }

}
