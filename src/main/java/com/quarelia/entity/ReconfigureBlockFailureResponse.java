/*
 * Failure result of a block reconfiguration, adding an error text and a list of change strings to
 * the state held by AbstractReconfigureBlockResponse. The static create factory builds the base
 * part through the five-argument constructor, then sets errorText and appends the caller's changes
 * to the bean's own list. Equality, hashing and copying extend the base versions with these two
 * fields, so two failures with different messages or change lists are not equal.
 */
package com.quarelia.entity;

@com.quarelia.bean.TypeInfo(group = "WelcomeApp", value = "ReconfigureBlockFailureResponse")
public class ReconfigureBlockFailureResponse extends com.quarelia.entity.AbstractReconfigureBlockResponse 
{
    public ReconfigureBlockFailureResponse() {
        // Both plain constructors start changes as an empty list, which create needs before it
        // calls addAll.
        changes = new java.util.ArrayList<String>();
    }

    public ReconfigureBlockFailureResponse(com.quarelia.entity.ConfigureBlockAction configAction, String fieldValue, com.quarelia.FileLocationOptions2 sessionFileOptions, com.quarelia.entity.ReconfigureBlockInfo reconfigData, com.quarelia.ParamRegistry newParams) {
        super(configAction, fieldValue, sessionFileOptions, reconfigData, newParams);
        changes = new java.util.ArrayList<String>();
    }

    /**
     * A null changes argument leaves the list empty; otherwise the entries are appended in order,
     * so ["a","b"] gives a two-element list. The caller's list object is not kept, so later edits
     * to it do not reach the response.
     */
    public static com.quarelia.entity.ReconfigureBlockFailureResponse create(com.quarelia.entity.ConfigureBlockAction configAction, String fieldValue, com.quarelia.FileLocationOptions2 sessionFileOptions, com.quarelia.entity.ReconfigureBlockInfo reconfigData, String errorText, java.util.ArrayList<String> changes, com.quarelia.ParamRegistry newParams) {
        final ReconfigureBlockFailureResponse r = new ReconfigureBlockFailureResponse(configAction, fieldValue, sessionFileOptions, reconfigData, newParams);
        // Stored as given; null is accepted.
        r.errorText = errorText;
        if (changes != null) r.changes.addAll(changes);
        return r;
    }

    public String errorText;

    /**
     * The field is not final, and a copy made from a bean whose list is null keeps null here.
     */
    @com.quarelia.bean.FieldTagThree @com.quarelia.bean.FieldMarkerF public java.util.ArrayList<String> changes;


    //<editor-fold defaultstate="collapsed" desc="Bean methods">
    @Override @com.quarelia.bean.MethodAnnotation public boolean equalsPersistentNested(com.quarelia.bean.Bean other, com.quarelia.bean.NullResultPolicy nullResultPolicy) {
        if (!super.equalsPersistentNested(other, nullResultPolicy)) return false;
        final ReconfigureBlockFailureResponse that = (ReconfigureBlockFailureResponse) other;
        // Null-safe text comparison: both null, or equal strings, pass.
        if (this.errorText != that.errorText && (this.errorText == null || that.errorText == null || !this.errorText.equals(that.errorText))) {
            return false;
        }
        // The lists match if they are the same reference, or if both are non-null, of the same
        // runtime class and equal under BeanUtils3.getField with the given policy.
        if ((this.changes != that.changes && (this.changes == null || that.changes == null || this.changes.getClass() != that.changes.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.changes, that.changes, nullResultPolicy)))) {
            return false;
        }
        return true;
    }

    @Override @com.quarelia.bean.MethodAnnotation public boolean equalsPersistent(com.quarelia.bean.Bean other) {
        if (!super.equalsPersistent(other)) return false;
        final ReconfigureBlockFailureResponse that = (ReconfigureBlockFailureResponse) other;
        if (this.errorText != that.errorText && (this.errorText == null || that.errorText == null || !this.errorText.equals(that.errorText))) {
            return false;
        }
        if ((this.changes != that.changes && (this.changes == null || that.changes == null || this.changes.getClass() != that.changes.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.changes, that.changes)))) {
            return false;
        }
        return true;
    }

    @Override @com.quarelia.bean.MethodAnnotation public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (this.errorText != null ? this.errorText.hashCode() : 0);
        // Adds the element-based ArrayList hash, or 0 for null, to the base hash using the usual
        // 31 multiplier.
        result = 31 * result + (this.changes != null ? this.changes.hashCode() : 0);
        return result;
    }

    public ReconfigureBlockFailureResponse(ReconfigureBlockFailureResponse copyFrom, com.quarelia.bean.ArgumentHolder ignored) {
                super(copyFrom, null);
        this.errorText = copyFrom.errorText;
        // A null source list is carried over as null instead of becoming an empty list.
        this.changes = (copyFrom.changes == null)? null : com.quarelia.bean.ListCopier.copy(copyFrom.changes);
    }
    /**
     * Overwrites this instance after copying the base fields, with the same null handling as the
     * copy constructor.
     */
    @com.quarelia.bean.MethodAnnotation protected void copyFieldsFrom(ReconfigureBlockFailureResponse copyFrom) {
                super.copyFieldsFrom(copyFrom);
        this.errorText = copyFrom.errorText;
        this.changes = (copyFrom.changes == null)? null : com.quarelia.bean.ListCopier.copy(copyFrom.changes);
    }
    @Override @com.quarelia.bean.MethodAnnotation public com.quarelia.bean.Bean copy() {
        return new ReconfigureBlockFailureResponse(this, null);
    }
    //</editor-fold>

}
