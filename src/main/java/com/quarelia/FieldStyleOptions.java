/*
 * Holds per-column display settings for a table view on top of the inherited fieldName: width,
 * header title and style, cell style, colouring and value abbreviation. Every setting is nullable
 * and null means unset. The equality methods treat two nulls as equal and a null against a value
 * as different, and the hash gives null a zero term. Copying clones the two TextStyle members
 * through the TextStyle copy constructor and shares the other values, which are strings, boxed
 * primitives or an enum constant.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.FieldStyle;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.queryapi.TextStyle;

@TypeInfo(group = "CustomTableView", value = "PersistentFieldStyleOptions")
public class FieldStyleOptions extends FieldStyle {

    /**
     * Boxed so that null can mean no width was set, which a plain int could not express.
     */
    public /*Nullable*/ Integer columnWidth = null;

    public /*Nullable*/ String columnHeaderTitle = null;

    public /*Nullable*/ TextStyle columnHeaderStyle = null;

    public /* Nullable */ Boolean cellColourByGroupingOrMeasure = null;

    public /*Nullable*/ TextStyle cellStyle = null;

    public /* Nullable */ Boolean abbreviateCellValue = null;

    /**
     * Compared by reference and hashed by ordinal, which works because the value is an enum
     * constant.
     */
    public /* Nullable */ CellValueAbbreviationLevel cellValueAbbreviationLevel = null;

    public FieldStyleOptions() {
    }

    /**
     * Plain values use equals, while the two TextStyle members go through BeanUtils3.equalsNested
     * with the same policy, so only they are affected by it. Fields are checked in declaration
     * order, and the first difference returns false.
     */
    @MethodAnnotation
    @Override
    public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
        // obj must be a FieldStyleOptions. Any other type fails the cast with
        // ClassCastException, and a null obj fails on the first field read.
        final FieldStyleOptions other = (FieldStyleOptions) obj;
        // Each check passes when both references are the same, including both null, or when both
        // are non-null and equal. For example, fieldName null against "price" fails the first
        // branch by reference and the second by the null test, so the method returns false.
        if (!(this.fieldName == other.fieldName || (this.fieldName != null && other.fieldName != null && this.fieldName.equals(other.fieldName)))) {
            return false;
        }
        if (!(this.columnWidth == other.columnWidth || (this.columnWidth != null && other.columnWidth != null && this.columnWidth.equals(other.columnWidth)))) {
            return false;
        }
        if (!(this.columnHeaderTitle == other.columnHeaderTitle || (this.columnHeaderTitle != null && other.columnHeaderTitle != null && this.columnHeaderTitle.equals(other.columnHeaderTitle)))) {
            return false;
        }
        // The styles are compared only when both are present; a style set on one side and null on
        // the other already counts as a difference.
        if (!(this.columnHeaderStyle == other.columnHeaderStyle || (this.columnHeaderStyle != null && other.columnHeaderStyle != null && BeanUtils3.equalsNested(this.columnHeaderStyle, other.columnHeaderStyle, filterForNested)))) {
            return false;
        }
        if (!(this.cellColourByGroupingOrMeasure == other.cellColourByGroupingOrMeasure || (this.cellColourByGroupingOrMeasure != null && other.cellColourByGroupingOrMeasure != null && this.cellColourByGroupingOrMeasure.equals(other.cellColourByGroupingOrMeasure)))) {
            return false;
        }
        if (!(this.cellStyle == other.cellStyle || (this.cellStyle != null && other.cellStyle != null && BeanUtils3.equalsNested(this.cellStyle, other.cellStyle, filterForNested)))) {
            return false;
        }
        if (!(this.abbreviateCellValue == other.abbreviateCellValue || (this.abbreviateCellValue != null && other.abbreviateCellValue != null && this.abbreviateCellValue.equals(other.abbreviateCellValue)))) {
            return false;
        }
        // Reference comparison is enough for enum constants, and it also makes two nulls equal.
        if( !(this.cellValueAbbreviationLevel == other.cellValueAbbreviationLevel) ) {
            return false;
        }        return true;
    }

    /**
     * Uses the same field order and null rules as the policy variant, but compares the nested
     * styles through TextStyle.isEqualTo, so no policy reaches them.
     */
    @MethodAnnotation
    @Override
    public boolean isEqualTo(Bean obj) {
        final FieldStyleOptions other = (FieldStyleOptions) obj;
        if (!(this.fieldName == other.fieldName || (this.fieldName != null && other.fieldName != null && this.fieldName.equals(other.fieldName)))) {
            return false;
        }
        if (!(this.columnWidth == other.columnWidth || (this.columnWidth != null && other.columnWidth != null && this.columnWidth.equals(other.columnWidth)))) {
            return false;
        }
        if (!(this.columnHeaderTitle == other.columnHeaderTitle || (this.columnHeaderTitle != null && other.columnHeaderTitle != null && this.columnHeaderTitle.equals(other.columnHeaderTitle)))) {
            return false;
        }
        if (!(this.columnHeaderStyle == other.columnHeaderStyle || (this.columnHeaderStyle != null && other.columnHeaderStyle != null && this.columnHeaderStyle.isEqualTo(other.columnHeaderStyle)))) {
            return false;
        }
        if (!(this.cellColourByGroupingOrMeasure == other.cellColourByGroupingOrMeasure || (this.cellColourByGroupingOrMeasure != null && other.cellColourByGroupingOrMeasure != null && this.cellColourByGroupingOrMeasure.equals(other.cellColourByGroupingOrMeasure)))) {
            return false;
        }
        if (!(this.cellStyle == other.cellStyle || (this.cellStyle != null && other.cellStyle != null && this.cellStyle.isEqualTo(other.cellStyle)))) {
            return false;
        }
        if (!(this.abbreviateCellValue == other.abbreviateCellValue || (this.abbreviateCellValue != null && other.abbreviateCellValue != null && this.abbreviateCellValue.equals(other.abbreviateCellValue)))) {
            return false;
        }
        if( !(this.cellValueAbbreviationLevel == other.cellValueAbbreviationLevel) ) {
            return false;
        }        return true;
    }

    /**
     * Folds each field into result with the multiplier 31 and uses zero for null, so two objects
     * with the same pattern of null and equal values build the same terms.
     */
    @MethodAnnotation
    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        result = prime * result + ((this.fieldName == null) ? 0 : this.fieldName.hashCode());
        result = prime * result + ((this.columnWidth == null) ? 0 : this.columnWidth.hashCode());
        result = prime * result + ((this.columnHeaderTitle == null) ? 0 : this.columnHeaderTitle.hashCode());
        result = prime * result + ((this.columnHeaderStyle == null) ? 0 : this.columnHeaderStyle.hashCode());
        result = prime * result + ((this.cellColourByGroupingOrMeasure == null) ? 0 : this.cellColourByGroupingOrMeasure.hashCode());
        result = prime * result + ((this.cellStyle == null) ? 0 : this.cellStyle.hashCode());
        result = prime * result + ((this.abbreviateCellValue == null) ? 0 : this.abbreviateCellValue.hashCode());
        // Uses the ordinal instead of Enum.hashCode, whose value is identity based and may differ
        // between JVM runs. The first constant contributes 0, the same as null.
        result = prime * result + ((this.cellValueAbbreviationLevel == null) ? 0 : this.cellValueAbbreviationLevel.ordinal());
        return result;
    }

    /**
     * Constructor used for deep copy operations.
     */
    public FieldStyleOptions(FieldStyleOptions copyFrom, ArgumentHolder marker) {
        // Copies fieldName here, because this constructor calls only the implicit no-argument
        // superclass constructor.
        this.fieldName = copyFrom.fieldName;
        this.columnWidth = copyFrom.columnWidth;
        this.columnHeaderTitle = copyFrom.columnHeaderTitle;
        // Each TextStyle is rebuilt with its copy constructor, so the copy and the source never
        // hold the same style object; a null style stays null.
        this.columnHeaderStyle = copyFrom.columnHeaderStyle == null ? null : new TextStyle(copyFrom.columnHeaderStyle, null);
        this.cellColourByGroupingOrMeasure = copyFrom.cellColourByGroupingOrMeasure;
        this.cellStyle = copyFrom.cellStyle == null ? null : new TextStyle(copyFrom.cellStyle, null);
        this.abbreviateCellValue =  copyFrom.abbreviateCellValue;
        this.cellValueAbbreviationLevel = copyFrom.cellValueAbbreviationLevel;
    }

    @MethodAnnotation
    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected void assignFrom(/*This*/ FieldStyleOptions copyFrom) {
        this.fieldName = copyFrom.fieldName;
        this.columnWidth = copyFrom.columnWidth;
        this.columnHeaderTitle = copyFrom.columnHeaderTitle;
        this.columnHeaderStyle = copyFrom.columnHeaderStyle == null ? null : new TextStyle(copyFrom.columnHeaderStyle, null);
        this.cellColourByGroupingOrMeasure = copyFrom.cellColourByGroupingOrMeasure;
        this.cellStyle = copyFrom.cellStyle == null ? null : new TextStyle(copyFrom.cellStyle, null);
        this.abbreviateCellValue =  copyFrom.abbreviateCellValue;
        this.cellValueAbbreviationLevel = copyFrom.cellValueAbbreviationLevel;
    }

    /**
     * Returns a new instance built with a null marker, so the result has its own TextStyle
     * objects.
     */
    @MethodAnnotation
    @Override
    public /*This*/ Bean deepCopy() {
        return new FieldStyleOptions(this, null);
    }
}
