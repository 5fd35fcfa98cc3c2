package com.quarelia.standardviews;

import com.quarelia.bean.Bean;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;

import java.awt.Color;

/**
 * Tag options with a fixed colour.
 */
@TypeInfo("TagColourOptions")
public class TagColourOptions extends TagWeightOptions {

    public Color fixedColour;

    /**
     * Constructs new tag colouring options.
     */
    public TagColourOptions() {
        super();
    }

    /**
     * Determines whether the specified object is equal to this object, using the filter
     * for nested beans.
     *
     * @param o       to compare to.
     * @param filter1 used when comparing nested beans.
     * @return true if the specified object is equal to this object, false otherwise.
     */
    @Override
    @GeneratedCode
    public boolean equalsFiltered(Bean o, NestedFilter filter1) {
        if (!super.equalsFiltered(o, filter1)) return false;
        TagColourOptions other = (TagColourOptions) o;
        if (fixedColour != other.fixedColour && (fixedColour == null || other.fixedColour == null || fixedColour.getClass() != other.fixedColour.getClass() || !fixedColour.equals(other.fixedColour))) return false;
        return true;
    }

    /**
     * Determines whether the specified object is equal to this object.
     *
     * @param o to compare to.
     * @return true if the specified object is equal to this object, false otherwise.
     */
    @Override
    @GeneratedCode
    public boolean beanEquals(Bean o) {
        if (!super.beanEquals(o)) return false;
        TagColourOptions other = (TagColourOptions) o;
        if (fixedColour != other.fixedColour && (fixedColour == null || other.fixedColour == null || fixedColour.getClass() != other.fixedColour.getClass() || !fixedColour.equals(other.fixedColour))) return false;
        return true;
    }

    /**
     * Returns a hash code value for the object. This method is necessary for maps and similar
     * collections if equality is overridden.
     */
    @Override
    @GeneratedCode
    public int hashCode() {
        int hash = super.hashCode();
        hash = 31 * hash + (fixedColour == null ? 0 : fixedColour.hashCode());
        return hash;
    }

}
