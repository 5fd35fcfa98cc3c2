/*
 * Describes a decimal option of a custom block: lower and upper bounds, an optional default, a
 * mandatory flag and whether it shows as a slider. The equality, hashing and copying methods first
 * delegate to CustomBlockPublicOption for the inherited fields and then handle these five local
 * ones. They stay consistent only if a new field is added to all five of those methods.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;

@TypeInfo(group = "CustomBlockSchema", value = "DoubleCustomBlockPublicOption", description="Decimal")
@ApiNameAnnotation("A decimal numeric option available in a custom block; will appear as a text box with restrictions.")
public class DoubleCustomBlockPublicOption extends CustomBlockPublicOption
{
    /**
     * Nullable bound; equality treats null as matching only another null.
     */
    public Double numMin = null;
    public Double numMax = null;
    public Boolean mandatory;
    public Double defaultValue = null;
    /**
     * Starts false rather than null, unlike mandatory.
     */
    public Boolean showAsSlider = false;
    
    public DoubleCustomBlockPublicOption()
    {
    }

    public DoubleCustomBlockPublicOption(String name)
    {
        // Sets only the inherited name; the local fields keep their declared defaults.
        this.name = name;
    }

    @Override
    @MethodAnnotation
    public boolean contentEqualsFiltered(Bean obj, BeanFilter filterForNested)
    {
        // The superclass check runs first, and a mismatch there returns before any Double field is
        // read.
        if (!super.contentEqualsFiltered(obj, filterForNested))
        {
            return false;
        }
        DoubleCustomBlockPublicOption other = (DoubleCustomBlockPublicOption) obj;
        // Double.equals compares bit patterns, so NaN matches NaN while 0.0 and -0.0 count as
        // different values.
        if (numMin != other.numMin && (numMin == null || other.numMin == null || !numMin.equals(other.numMin)))
        {
            return false;
        }
        if (numMax != other.numMax && (numMax == null || other.numMax == null || !numMax.equals(other.numMax)))
        {
            return false;
        }
        if (mandatory != other.mandatory
                && (mandatory == null || other.mandatory == null || !mandatory.equals(other.mandatory)))
        {
            return false;
        }
        if (defaultValue != other.defaultValue
                && (defaultValue == null || other.defaultValue == null || !defaultValue.equals(other.defaultValue)))
        {
            return false;
        }
        if (showAsSlider != other.showAsSlider
                && (showAsSlider == null || other.showAsSlider == null || !showAsSlider.equals(other.showAsSlider)))
        {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean obj)
    {
        // Unfiltered counterpart of the method above; this class has no list fields, so the only
        // difference is which superclass method is called.
        if (!super.contentEquals(obj))
        {
            return false;
        }
        DoubleCustomBlockPublicOption other = (DoubleCustomBlockPublicOption) obj;
        if (numMin != other.numMin && (numMin == null || other.numMin == null || !numMin.equals(other.numMin)))
        {
            return false;
        }
        if (numMax != other.numMax && (numMax == null || other.numMax == null || !numMax.equals(other.numMax)))
        {
            return false;
        }
        if (mandatory != other.mandatory
                && (mandatory == null || other.mandatory == null || !mandatory.equals(other.mandatory)))
        {
            return false;
        }
        if (defaultValue != other.defaultValue
                && (defaultValue == null || other.defaultValue == null || !defaultValue.equals(other.defaultValue)))
        {
            return false;
        }
        if (showAsSlider != other.showAsSlider
                && (showAsSlider == null || other.showAsSlider == null || !showAsSlider.equals(other.showAsSlider)))
        {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode()
    {
        // Seeds the fold with the superclass hash, then mixes in the five fields in declaration
        // order, with 0 for null. On a fresh instance only showAsSlider adds a non-zero term,
        // because Boolean.FALSE hashes to 1237.
        return ((((super.hashCode() * 31 + (numMin == null ? 0 : numMin.hashCode())) * 31
                + (numMax == null ? 0 : numMax.hashCode())) * 31 + (mandatory == null ? 0 : mandatory.hashCode())) * 31
                + (defaultValue == null ? 0 : defaultValue.hashCode())) * 31
                + (showAsSlider == null ? 0 : showAsSlider.hashCode());
    }

    public DoubleCustomBlockPublicOption(DoubleCustomBlockPublicOption copyFrom, CopyMarker marker)
    {
        // The superclass copies the inherited fields first; the marker goes on as null and is not
        // read here.
        super(copyFrom, null);
        numMin = copyFrom.numMin;
        numMax = copyFrom.numMax;
        mandatory = copyFrom.mandatory;
        defaultValue = copyFrom.defaultValue;
        showAsSlider = copyFrom.showAsSlider;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(DoubleCustomBlockPublicOption copyFrom)
    {
        // Mirrors the copy constructor for an existing instance, with the inherited fields copied
        // first.
        super.copyFieldsFrom(copyFrom);
        numMin = copyFrom.numMin;
        numMax = copyFrom.numMax;
        mandatory = copyFrom.mandatory;
        defaultValue = copyFrom.defaultValue;
        showAsSlider = copyFrom.showAsSlider;
    }

    @Override
    @MethodAnnotation
    public Bean copyBean()
    {
        // Creates the copy through the copy constructor.
        return new DoubleCustomBlockPublicOption(this, null);
    }
}
