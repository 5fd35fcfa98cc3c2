/*
 * Adds a line shape type and two double offsets, dx and dy, to ReportShapeElement's state.
 * Equality and hashing build on the parent's results and compare the doubles by their bit
 * patterns, which keeps the two methods consistent with each other. Copies take the parent's state
 * and then these three value fields.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value = "ReportLineShapeElement", group = "ProjectModel")
public class ReportLineShapeElement
extends ReportShapeElement {

    /**
     * Defaults to THIN_ARROW, while dx and dy default to 0.0.
     */
    public LineShapeType shapeType = LineShapeType.THIN_ARROW;
    public double dx;
    public double dy;

    public ReportLineShapeElement() {
    }

    @Override
    @MethodAnnotation
    public boolean isEqualToNested(Bean _that, NullResultPolicy _filter) {
        if (!super.isEqualToNested(_that, _filter)) return false;
        final ReportLineShapeElement that = (ReportLineShapeElement)_that;
        if (!(this.shapeType == that.shapeType)) return false;
        // Comparing bit patterns makes NaN equal to NaN and 0.0 unequal to -0.0, unlike ==, which
        // keeps equality in step with hashCode.
        if (!(Double.doubleToLongBits(this.dx) == Double.doubleToLongBits(that.dx))) return false;
        if (!(Double.doubleToLongBits(this.dy) == Double.doubleToLongBits(that.dy))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean _that) {
        if (!super.isEqualTo(_that)) return false;
        final ReportLineShapeElement that = (ReportLineShapeElement)_that;
        if (!(this.shapeType == that.shapeType)) return false;
        if (!(Double.doubleToLongBits(this.dx) == Double.doubleToLongBits(that.dx))) return false;
        if (!(Double.doubleToLongBits(this.dy) == Double.doubleToLongBits(that.dy))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = super.hashCode();
        // Uses the enum ordinal, so reordering LineShapeType's constants changes every hash; a
        // null shape type adds 0.
        result = 31*result + (shapeType == null ? 0 : shapeType.ordinal());
        long dxBits = Double.doubleToLongBits(dx);
        // This is the same fold Double.hashCode uses: 0.0 has all-zero bits and adds 0, while -0.0
        // folds to a nonzero value and hashes differently.
        result = 31*result + (int)(dxBits ^ (dxBits >>> 32));
        long dyBits = Double.doubleToLongBits(dy);
        result = 31*result + (int)(dyBits ^ (dyBits >>> 32));
        return result;
    }

    @SuppressWarnings("unchecked")
    public ReportLineShapeElement(ReportLineShapeElement copyFrom, CopyMarker _marker) {
        // Copies the parent's state first. The enum and the doubles are plain values, so the copy
        // shares nothing mutable through these fields.
        super(copyFrom, null);
    
        // copies:
        this.shapeType = copyFrom.shapeType;
        this.dx = copyFrom.dx;
        this.dy = copyFrom.dy;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(ReportLineShapeElement copyFrom) {
        // Overwrites inherited fields in place through copyShapeFields, then the three line
        // fields.
        super.copyShapeFields(copyFrom);
    
        // copies:
        this.shapeType = copyFrom.shapeType;
        this.dx = copyFrom.dx;
        this.dy = copyFrom.dy;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new ReportLineShapeElement(this, null);
    }
}
