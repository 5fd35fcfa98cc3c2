/*
 * A mode item that shows or hides a set of views. The two-argument constructor sets
 * ViewVisibilityOwner.INSTANCE as the owner. formatValue describes the views, and resolve turns
 * the item into a PreferenceApplier that carries the views and the flag. Equality and hashing
 * check the parent's fields first and then the views array and flag. Copies clone the array
 * through ListCopier.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.ObjectDescriber;

@TypeInfo("viewVisModeItem")
public class ViewVisibilityItem extends AbstractModeItem {

    /**
     * The views that this mode item applies to
     */
    public Key2[] views;

    /**
     * TRUE to display these views, FALSE to not display
     */
    public boolean visibility;

    /**
     * Leaves views null, unlike the two-argument constructor, which never stores null.
     */
    public ViewVisibilityItem() {
    }

    public ViewVisibilityItem(Key2[] filters, boolean visibility) {
        super(ViewVisibilityOwner.INSTANCE);
        // A null filters argument becomes an empty array, while a non-null array is stored as
        // given without being copied.
        this.views = filters == null ? new Key2[0] : filters;
        this.visibility = visibility;
    }

    @Override public String formatValue(DataTable2 context) {
        return ObjectDescriber.describe(views);
    }

    @Override public Session2 resolve(DataTable2 parent) {
        // Each call builds a new applier for the given parent table.
        return new PreferenceApplier(parent, views, visibility);
    }

    @Override
    @MethodAnnotation
    public boolean fieldsEqual(Bean obj, NullResultPolicy filterForNested) {
        // The parent's fields are compared first, and a mismatch there ends the check before the
        // views are looked at.
        if (!super.fieldsEqual(obj, filterForNested)) {
            return false;
        }
        ViewVisibilityItem other = (ViewVisibilityItem) obj;
        if (views != other.views
                && (views == null || other.views == null || !BeanUtils3.nestedEquals(views, other.views, filterForNested))) {
            return false;
        }
        if (visibility != other.visibility) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean fieldsEqual(Bean obj) {
        if (!super.fieldsEqual(obj)) {
            return false;
        }
        ViewVisibilityItem other = (ViewVisibilityItem) obj;
        // Unlike the nested variant, this compares the arrays with BeanUtils3.arrayEquals and
        // applies no nested policy.
        if (views != other.views && (views == null || other.views == null || !BeanUtils3.arrayEquals(views, other.views))) {
            return false;
        }
        if (visibility != other.visibility) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Begins from the parent's hash, then adds the array hash (0 when null) and 1231 or 1237
        // for the flag.
        return (super.hashCode() * 31 + (views == null ? 0 : BeanUtils3.arrayHashCode(views))) * 31
                + (visibility ? 1231 : 1237);
    }

    public ViewVisibilityItem(ViewVisibilityItem copyFrom, ArgumentHolder argumentHolder) {
        super(copyFrom, null);
        // A clone of the source array is passed to ListCopier.copyArray together with the source,
        // and a null array stays null.
        views = copyFrom.views == null ? null : ListCopier.copyArray(copyFrom.views, copyFrom.views.clone());
        visibility = copyFrom.visibility;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(ViewVisibilityItem copyFrom) {
        super.copyFieldsFrom(copyFrom);
        // Follows the copy constructor's steps on an existing instance, starting with the parent's
        // fields.
        views = copyFrom.views == null ? null : ListCopier.copyArray(copyFrom.views, copyFrom.views.clone());
        visibility = copyFrom.visibility;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new ViewVisibilityItem(this, null);
    }

}
