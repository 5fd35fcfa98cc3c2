/*
 * Holds a project's notes text and lock flag, with bean matching, hashing and copying over those
 * two fields. Both match methods run the same null-aware string check and a plain boolean
 * comparison, so filterForNested has no effect on the outcome.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;

/** The project's notes, as markdown, and whether they are locked against edits. */
@BeanOptions(naming=Visibility.INCLUDE, deserialization=Visibility.EXCLUDE, serialization=Visibility.EXCLUDE)
public class ProjectNotes extends AbstractEmptyBean {

    public ProjectNotes() { }

    /**
     * Starts non-null, so a freshly built instance never carries a null notes. It can still be set
     * to null, which then matches only null.
     */
    public @ApiNameAnnotation("The project notes, as markdown. Empty if the project has none.") @FieldTagThree String notes = "";

    public @ApiNameAnnotation("True if the notes are locked against edits, so set_project_notes fails. Only the user can unlock them, in the Project notes dialog.") boolean locked;

    @Override @MethodAnnotation
    public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
        var that = (ProjectNotes)obj;
        if (this.notes != that.notes && (this.notes == null || that.notes == null || !this.notes.equals(that.notes))) return false;
        // locked is a primitive, so direct comparison is exact and there is no null case.
        if (this.locked != that.locked) return false;
        return true;
    }

    @Override @MethodAnnotation
    public boolean matches(Bean obj) {
        var that = (ProjectNotes)obj;
        if (this.notes != that.notes && (this.notes == null || that.notes == null || !this.notes.equals(that.notes))) return false;
        if (this.locked != that.locked) return false;
        return true;
    }

    @Override @MethodAnnotation
    public int hashCode() {
        int result = 1;
        result = 31 * result + (notes == null ? 0 : notes.hashCode());
        // Booleans hash to 1231 or 1237, as Boolean.hashCode does. With notes null and locked true
        // the result is 31*31 + 1231 = 2192.
        result = 31 * result + (locked ? 1231 : 1237);
        return result;
    }

    public ProjectNotes(ProjectNotes copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        // Strings are immutable, so assigning the reference is enough for an independent copy.
        notes = copyFrom.notes;
        locked = copyFrom.locked;
    }

    @MethodAnnotation
    protected void copyFields(ProjectNotes copyFrom) {
        // assignFrom runs first for the base class, as in the copy constructor.
        super.assignFrom(copyFrom);
        notes = copyFrom.notes;
        locked = copyFrom.locked;
    }

    @Override @MethodAnnotation
    public Bean copy() {
        return new ProjectNotes(this, null);
    }
}
