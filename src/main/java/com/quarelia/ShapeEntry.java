/*
 * Pairs an integer index with a CanvasAnnotation shape and provides matching, hashing and copying
 * over both. The shape is compared as a nested bean: matchesNested delegates to
 * BeanUtils3.beansMatch with filterForNested, while matches calls the shape's own matches. Copies
 * build a fresh CanvasAnnotation from the source shape, so a copy's shape is a separate object
 * from the original's.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarker6;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;

/** A shape together with its index, which set_shape / remove_shape address. */
@BeanOptions(naming=Visibility.INCLUDE, deserialization=Visibility.EXCLUDE, serialization=Visibility.EXCLUDE)
public class ShapeEntry extends AbstractEmptyBean {

    public ShapeEntry() { }

    public @ApiNameAnnotation("Index of this shape - pass it to set_shape / remove_shape.") @FieldMarker6 Integer index;

    public @ApiNameAnnotation("The shape.") CanvasAnnotation shape;

    @Override @MethodAnnotation
    public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
        // The cast is unchecked, so obj must be a ShapeEntry or a subclass.
        var that = (ShapeEntry)obj;
        if (this.index != that.index && (this.index == null || that.index == null || !this.index.equals(that.index))) return false;
        // Both null or the same reference passes, and exactly one null fails. Otherwise
        // BeanUtils3.beansMatch compares the shapes under filterForNested.
        if (this.shape != that.shape && (this.shape == null || that.shape == null || !BeanUtils3.beansMatch(this.shape, that.shape, filterForNested))) return false;
        return true;
    }

    @Override @MethodAnnotation
    public boolean matches(Bean obj) {
        var that = (ShapeEntry)obj;
        if (this.index != that.index && (this.index == null || that.index == null || !this.index.equals(that.index))) return false;
        // With no filter to pass, the shape's own matches method decides.
        if (this.shape != that.shape && (this.shape == null || that.shape == null || !this.shape.matches(that.shape))) return false;
        return true;
    }

    @Override @MethodAnnotation
    public int hashCode() {
        int result = 1;
        result = 31 * result + (index == null ? 0 : index.hashCode());
        // The shape's hashCode feeds in directly. With index and shape both null the result is
        // 31*31 = 961.
        result = 31 * result + (shape == null ? 0 : shape.hashCode());
        return result;
    }

    public ShapeEntry(ShapeEntry copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        index = copyFrom.index;
        // new CanvasAnnotation(..., null) gives the copy its own shape instance, and a null shape
        // stays null.
        shape = (copyFrom.shape == null ? null : new CanvasAnnotation(copyFrom.shape, null));
    }

    @MethodAnnotation
    protected void copyFields(ShapeEntry copyFrom) {
        super.assignFrom(copyFrom);
        index = copyFrom.index;
        // This uses the same construction as the copy constructor, so reassigning from another
        // entry never leaves the two sharing a shape.
        shape = (copyFrom.shape == null ? null : new CanvasAnnotation(copyFrom.shape, null));
    }

    @Override @MethodAnnotation
    public Bean copy() {
        return new ShapeEntry(this, null);
    }
}
