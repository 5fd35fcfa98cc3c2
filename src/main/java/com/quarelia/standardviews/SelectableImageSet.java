/*
 * A named image set with a selected flag, kept as a bean whose equality, hash and copy cover both
 * fields. Both equality methods compare the same way, so the filter policy plays no part.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo("SelectableImgSet")
public class SelectableImageSet extends Bean<SelectableImageSet> {

    public String name;
    public boolean selected;

    public SelectableImageSet() {
    }

    public SelectableImageSet(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    @Override
    @MethodAnnotation
    public boolean fieldsEqualFiltered(Bean obj, NullResultPolicy filterForNested) {
        SelectableImageSet other = (SelectableImageSet) obj;
        // Names match when they are the same reference, both null, or equal by String.equals.
        if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
            return false;
        }
        if (selected != other.selected) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean fieldsEqual(Bean obj) {
        SelectableImageSet other = (SelectableImageSet) obj;
        if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
            return false;
        }
        if (selected != other.selected) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Combines the name's hash with 1231 or 1237 for the flag; for a null name with selected
        // true, the result is (31 + 0) * 31 + 1231 = 2192.
        return (1 * 31 + (name == null ? 0 : name.hashCode())) * 31 + (selected ? 1231 : 1237);
    }

    public SelectableImageSet(SelectableImageSet copyFrom, ArgumentHolder marker) {
        // Strings are immutable, so sharing the name keeps the copy independent.
        name = copyFrom.name;
        selected = copyFrom.selected;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(SelectableImageSet copyFrom) {
        name = copyFrom.name;
        selected = copyFrom.selected;
    }

    @Override
    @MethodAnnotation
    public Bean deepCopy() {
        return new SelectableImageSet(this, null);
    }

}
