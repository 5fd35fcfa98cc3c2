/*
 * Holds the colour settings of a map layer: a fixed default colour, whether colouring is data
 * driven, which join side supplies values, an optional measure or property to derive colours from,
 * and whether to show a colour key. Both equality methods check the six fields in the same order
 * and return false at the first difference. They differ only for the measure: isEqualNested hands
 * it to BeanUtils3.equalsNested with the caller's policy, while isEqual calls the measure's own
 * isEqual. copy goes through the copy constructor, which reuses the Color, enum and String
 * references and copies the measure through its copy method.
 */
package com.quarelia;

import java.awt.Color;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.queryapi.QueryMeasure;

/**
 * A configuration that allows to specify colours for the map layer.
 * 
 * @quarelia.type.name=ColourBindingOptions
 * @quarelia.type.summary=A configuration that allows to specify colours for the map layer.
 * 
 */
@TypeInfo(group = "CustomViewInternalApi", value = "ColourBindingOptions")
public class ColourBindingOptions extends com.quarelia.bean.restapi.ReflectiveBean {

    @MethodAnnotation
    @Override
    public boolean isEqualNested(Bean obj, NullResultPolicy filterForNested) {
        // The cast assumes obj is a ColourBindingOptions; another type throws ClassCastException,
        // and a null obj passes the cast but throws NullPointerException on the first field read.
        final ColourBindingOptions other = (ColourBindingOptions) obj;
        if (dataDriven != other.dataDriven) {
            return false;
        }
        // Same reference, including both null, passes; otherwise a null on one side, differing
        // runtime classes, or unequal values make the beans differ.
        if (defaultColour != other.defaultColour && (defaultColour == null
                || other.defaultColour == null
                || defaultColour.getClass() != other.defaultColour.getClass()
                || !defaultColour.equals(other.defaultColour))) {
            return false;
        }
        // Reference comparison is enough here because joinSide holds enum constants.
        if (joinSide != other.joinSide) {
            return false;
        }
        // Same null and class guard as the colour, then a nested comparison of the two measures
        // under filterForNested.
        if (measure != other.measure && (measure == null || other.measure == null || measure.getClass() != other.measure.getClass()
                || !com.quarelia.bean.BeanUtils3.equalsNested(measure, other.measure, filterForNested))) {
            return false;
        }
        // A String needs no class check, so only the null cases and equals decide.
        if (property != other.property && (property == null || other.property == null || !property.equals(other.property))) {
            return false;
        }
        if (showColourKey != other.showColourKey) {
            return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public boolean isEqual(Bean obj) {
        final ColourBindingOptions other = (ColourBindingOptions) obj;
        if (dataDriven != other.dataDriven) {
            return false;
        }
        if (defaultColour != other.defaultColour && (defaultColour == null
                || other.defaultColour == null
                || defaultColour.getClass() != other.defaultColour.getClass()
                || !defaultColour.equals(other.defaultColour))) {
            return false;
        }
        if (joinSide != other.joinSide) {
            return false;
        }
        // The only difference from isEqualNested: the measure's own isEqual replaces the
        // policy-driven comparison.
        if (measure != other.measure && (measure == null || other.measure == null || measure.getClass() != other.measure.getClass()
                || !measure.isEqual(other.measure))) {
            return false;
        }
        if (property != other.property && (property == null || other.property == null || !property.equals(other.property))) {
            return false;
        }
        if (showColourKey != other.showColourKey) {
            return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        int result = 1;
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false, so a true flag
        // adds 1231 after the running result is multiplied by 31.
        result = 31 * result + (dataDriven ? 1231 : 1237);
        result = 31 * result + (defaultColour == null ? 0 : defaultColour.hashCode());
        // The ordinal is used instead of the enum's identity-based hashCode, so the hash does not
        // change from run to run; a null side adds 0, the same as the first constant.
        result = 31 * result + (joinSide == null ? 0 : joinSide.ordinal());
        result = 31 * result + (measure == null ? 0 : measure.hashCode());
        result = 31 * result + (property == null ? 0 : property.hashCode());
        result = 31 * result + (showColourKey ? 1231 : 1237);
        return result;
    }

    // @formatter:off
    /**
     * @quarelia.param.doc=Defines default colour to be used when the colour is not bound to data or when the value is null/undefined.
     */
    // @formatter:on
    public Color defaultColour;

    // @formatter:off
    /**
     * @quarelia.param.doc=Whether whole colour must be data driven.
     */
    // @formatter:on
    public boolean dataDriven = false;

    /**
     * @quarelia.param.doc=Whether the colours must be taken from the left or right data.
     */
    @FieldTagThree
    public JoinSide joinSide = JoinSide.LEFT_PRIMARY;

    // @formatter:off
    /**
     * @quarelia.param.doc=Defines measure to be used to calculate colours.
     */
    // @formatter:on
    public QueryMeasure measure;

    // @formatter:off
    /**
     * @quarelia.param.doc=Defines property to be used to calculate colours.
     */
    // @formatter:on
    public String property;

    // @formatter:off
    /**
     * @quarelia.param.doc=Whether to show colour key.
     */
    // @formatter:on
    public boolean showColourKey = false;

    /**
     * Default constructor.
     */
    public ColourBindingOptions() {
        super();
    }

    public ColourBindingOptions(final ColourBindingOptions copyFrom, final ArgumentHolder marker) {
        dataDriven = copyFrom.dataDriven;
        defaultColour = copyFrom.defaultColour;
        joinSide = copyFrom.joinSide;
        // The measure is copied and cast back to QueryMeasure; a null measure stays null.
        measure = copyFrom.measure == null ? null : (QueryMeasure) copyFrom.measure.copy();
        property = copyFrom.property;
        showColourKey = copyFrom.showColourKey;
    }

    /**
     * Performs the same field copy as the copy constructor, but into an existing instance.
     */
    @MethodAnnotation
    protected void copyFields(final ColourBindingOptions copyFrom) {
        dataDriven = copyFrom.dataDriven;
        defaultColour = copyFrom.defaultColour;
        joinSide = copyFrom.joinSide;
        measure = copyFrom.measure == null ? null : (QueryMeasure) copyFrom.measure.copy();
        property = copyFrom.property;
        showColourKey = copyFrom.showColourKey;
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        // The constructor never reads marker, so null is passed.
        return new ColourBindingOptions(this, null);
    }

}
