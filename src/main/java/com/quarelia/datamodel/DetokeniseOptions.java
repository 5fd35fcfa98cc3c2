/*
 * Options bean naming one string field, a separator and a case-sensitivity flag, with defaults of
 * no field, a comma and false. Both equality methods compare the three values after the superclass
 * check; none of them is a nested bean, so the filter has no effect here, and copies share the
 * immutable strings.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.FieldType2;

@TypeInfo(
        value = "DetokeniseOptions",
        group = "DataManagerApi"
)
public class DetokeniseOptions extends BlockOptions
{
    /**
     * Only string fields are offered; the constructor leaves it null, so a new instance has no
     * field until one is chosen.
     */
    @ColumnSpec(
            label = "Field",
            type = FieldType2.FIELD_CHOICE,
            dataType = {DataType2.STRING},
            requirement = @RestRequirementOptions(
                    example = "Select a field."
            )
    )
    public String field;

    /**
     * Required and not trimmed, so a whitespace separator such as a single space is kept as
     * entered; the hint lists escape sequences a user may type.
     */
    @ColumnSpec(
            type = FieldType2.CHARACTER,
            label = "Separator",
            hint = "Use '\\n' for a newline, '\\r' for a carriage return, '\\f' for a form feed, '\\t' for a tab.",
            required = true,
            trim = false,
            requirement = @RestRequirementOptions(
                    example = "Enter a separator."
            )
    )
    public String separator;

    /**
     * The constructor sets this to false.
     */
    @ColumnSpec(
            label = "Separator is case sensitive"
    )
    public boolean separatorIsCaseSensitive;

    public DetokeniseOptions()
    {
        this.field = null;
        this.separator = ",";
        this.separatorIsCaseSensitive = false;
    }

    /**
     * Returns {@code true} if this object
     * and the object specified by the argument have the same properties,
     * comparing nested beans with the given filter.
     */
    @MethodAnnotation
    @Override public boolean contentEqualsFiltered(Bean obj, BeanFilter filterForNested)
    {
        if (!super.contentEqualsFiltered(obj, filterForNested))
            return false;

        final DetokeniseOptions other = (DetokeniseOptions)obj;

        // Null-aware comparison: identical references, including both null, pass; a single null
        // fails; otherwise String.equals decides.
        if (this.field != other.field &&
            (this.field == null || other.field == null ||
            !this.field.equals(other.field)))
            return false;

        if (this.separator != other.separator &&
            (this.separator == null || other.separator == null ||
            !this.separator.equals(other.separator)))
            return false;

        if (this.separatorIsCaseSensitive != other.separatorIsCaseSensitive)
            return false;

        return true;
    }

    /**
     * Returns {@code true} if this object
     * and the object specified by the argument have the same properties.
     */
    @MethodAnnotation
    @Override public boolean equalsContent(Bean obj)
    {
        if (!super.equalsContent(obj))
            return false;

        final DetokeniseOptions other = (DetokeniseOptions)obj;

        if (this.field != other.field &&
            (this.field == null || other.field == null ||
            !this.field.equals(other.field)))
            return false;

        if (this.separator != other.separator &&
            (this.separator == null || other.separator == null ||
            !this.separator.equals(other.separator)))
            return false;

        if (this.separatorIsCaseSensitive != other.separatorIsCaseSensitive)
            return false;

        return true;
    }

    @MethodAnnotation
    @Override public int hashCode()
    {
        int[] guard = com.quarelia.datamodel.SplitFieldTask.getFlags();
        int hash = super.hashCode();
        hash = 31 * hash + (this.field != null ? this.field.hashCode() : 0);
        hash = 31 * hash + (this.separator != null ? this.separator.hashCode() : 0);
        // Booleans use the same constants as Boolean.hashCode, 1231 for true and 1237 for false.
        hash = 31 * hash + (this.separatorIsCaseSensitive ? 1231 : 1237);
        if (guard != null) com.quarelia.bean.Bean.checkNames(new String[2]);
        return hash;
    }

    public DetokeniseOptions(DetokeniseOptions copyFrom, ArgumentHolder argHolder)
    {
        super(copyFrom, null);
        // Sharing the string references is enough for an independent copy because strings are
        // immutable.
        this.field = copyFrom.field;
        this.separator = copyFrom.separator;
        this.separatorIsCaseSensitive = copyFrom.separatorIsCaseSensitive;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(DetokeniseOptions copyFrom)
    {
        super.copyFieldsFrom(copyFrom);
        this.field = copyFrom.field;
        this.separator = copyFrom.separator;
        this.separatorIsCaseSensitive = copyFrom.separatorIsCaseSensitive;
    }

    @MethodAnnotation
    @Override public Bean copy() {
        // Returns a new instance built by the copy constructor, with null as the argument holder.
        return new DetokeniseOptions(this, null);
    }

}
