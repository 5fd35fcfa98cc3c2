/*
 * Holds the settings for drawing arrows along a line: whether they appear, where and how far apart
 * they sit, their shape, and whether their size is proportional or in pixels. The constructor
 * fills in defaults, and the two equality methods compare the fields in the same order. hashCode
 * folds those fields into one int. The copy constructor and copyFieldsFrom transfer them
 * identically, rebuilding the custom arrow file reference through FileReference2's copy
 * constructor instead of assigning the source reference.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "LineArrowOptions", group = "CustomViewInternalApi")
public class LineArrowOptions                                                           extends ReflectiveBean
{
    /**
     * Show arrows.
     */
    public boolean                                                                      showArrows;
    
    /**
     * The placement of the arrows in the line.
     */
    @FieldTagThree
    public LinePlacement                                                                placement;

    /**
     * The spacing options of the arrows in the line.
     */
    public int                                                                          spacing;

    /**
     * Set to true to use a proportional size for the arrow shape. Set to false to use a fixed pixel size for the arrow shape.
     */
    public boolean                                                                      useProportionalSize;
    
    /**
     * The proportional size of the arrow. Only applicable if useProportionalSize = true.
     */
    public double                                                                       proportionalSize;

    /**
     * The pixel size of the arrow. Only applicable if useProportionalSize = false.
     */
    public double                                                                       pixelSize;
    
    /**
     * The arrow type.
     */
    @FieldTagThree
    public ArrowType                                                                    arrowType;
    
    /**
     * File to be used as a custom arrow shape.
     */
    public FileReference2                                                               customArrowFileReference;

    public LineArrowOptions()
    {
        super();
        // Defaults are: arrows hidden, centred on the line, spacing 250, proportional sizing at
        // 5.0 with a pixel size of 15.0 for when proportional sizing is off, and a filled concave
        // arrow. customArrowFileReference is left null.
        this.showArrows = false;
        this.placement = LinePlacement.LINE_CENTER;
        this.spacing = 250;
        this.useProportionalSize = true;
        this.proportionalSize = 5.0d;
        this.pixelSize = 15.0d;
        this.arrowType = ArrowType.FILLED_CONCAVE;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualWithFilter(Bean obj, NullResultPolicy filterForNested) {
        // Fields are compared in declaration order, and the first mismatch returns false. Only the
        // file reference goes to BeanUtils3.beansEqual together with filterForNested.
        LineArrowOptions other = (LineArrowOptions)obj;
        if (showArrows != other.showArrows)
            return false;
        if (placement != other.placement)
            return false;
        if (spacing != other.spacing)
            return false;
        if (useProportionalSize != other.useProportionalSize)
            return false;
        // Comparing raw bit patterns instead of using == makes NaN equal to NaN and treats 0.0 and
        // -0.0 as different, which matches how hashCode treats these fields.
        if (Double.doubleToLongBits(proportionalSize) != Double.doubleToLongBits(other.proportionalSize))
            return false;
        if (Double.doubleToLongBits(pixelSize) != Double.doubleToLongBits(other.pixelSize))
            return false;
        if (arrowType != other.arrowType)
            return false;
        // The same object or two nulls pass, and exactly one null fails; otherwise the nested bean
        // comparison decides.
        if (customArrowFileReference != other.customArrowFileReference && 
             (customArrowFileReference == null ||
              other.customArrowFileReference == null ||
              !BeanUtils3.beansEqual(customArrowFileReference, other.customArrowFileReference, filterForNested)))
            return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        // Runs the same checks as isEqualWithFilter, except that the file reference is compared
        // with its own isEqualTo and no filter.
        LineArrowOptions other = (LineArrowOptions)obj;
        if (showArrows != other.showArrows)
            return false;
        if (placement != other.placement)
            return false;
        if (spacing != other.spacing)
            return false;
        if (useProportionalSize != other.useProportionalSize)
            return false;
        if (Double.doubleToLongBits(proportionalSize) != Double.doubleToLongBits(other.proportionalSize))
            return false;
        if (Double.doubleToLongBits(pixelSize) != Double.doubleToLongBits(other.pixelSize))
            return false;
        if (arrowType != other.arrowType)
            return false;
        if (customArrowFileReference != other.customArrowFileReference && 
             (customArrowFileReference == null ||
              other.customArrowFileReference == null ||
              !customArrowFileReference.isEqualTo(other.customArrowFileReference)))
            return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Each field is added after multiplying by 31. Booleans contribute 1231 for true and 1237
        // for false, and enums contribute their ordinal, or 0 when null. For example, with
        // showArrows false the first step gives 1 * 31 + 1237 = 1268.
        int hash = 1;
        hash *= 31;
        hash += (showArrows ? 1231 : 1237);
        hash *= 31;
        hash += (placement       == null ? 0 : placement.ordinal       ());
        hash *= 31;
        hash += (this.spacing);
        hash *= 31;
        hash += (useProportionalSize ? 1231 : 1237);
        long temp;
        // A double is hashed by XOR-ing the upper and lower 32 bits of its bit pattern and
        // truncating the result to int, the same folding Double.hashCode uses.
        temp = Double.doubleToLongBits(proportionalSize);
        hash *= 31;
        hash += (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(pixelSize);
        hash *= 31;
        hash += (int) (temp ^ (temp >>> 32));
        hash *= 31;
        hash += (arrowType       == null ? 0 : arrowType.ordinal       ());
        hash *= 31;
        hash += (customArrowFileReference == null ? 0 : customArrowFileReference.hashCode());
        return hash;
    }

    /**
     * Enums and primitives are assigned directly. The file reference is rebuilt through
     * FileReference2's copy constructor when present and stays null when the source has none. The
     * marker argument is not read.
     */
    public LineArrowOptions(LineArrowOptions copyFrom, ArgumentHolder marker) {
        this.showArrows = copyFrom.showArrows;
        this.placement = copyFrom.placement;
        this.spacing = copyFrom.spacing;
        this.useProportionalSize = copyFrom.useProportionalSize;
        this.proportionalSize = copyFrom.proportionalSize;
        this.pixelSize = copyFrom.pixelSize;
        this.arrowType = copyFrom.arrowType;
        this.customArrowFileReference = copyFrom.customArrowFileReference == null ? null : new FileReference2(copyFrom.customArrowFileReference, null);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(LineArrowOptions copyFrom) {
        // Repeats the copy constructor's assignments on an existing instance, overwriting every
        // field including the file reference.
        this.showArrows = copyFrom.showArrows;
        this.placement = copyFrom.placement;
        this.spacing = copyFrom.spacing;
        this.useProportionalSize = copyFrom.useProportionalSize;
        this.proportionalSize = copyFrom.proportionalSize;
        this.pixelSize = copyFrom.pixelSize;
        this.arrowType = copyFrom.arrowType;
        this.customArrowFileReference = copyFrom.customArrowFileReference == null ? null : new FileReference2(copyFrom.customArrowFileReference, null);
    }

    /**
     * Produces a copy through the copy constructor, passing null for the marker argument, which
     * that constructor does not read.
     */
    @Override
    @MethodAnnotation
    public Bean copy() { return new LineArrowOptions(this, null); }

}
