/*
 * Holds one sort key: a field name plus direction and case-sensitivity flags. The no-argument
 * constructor leaves fieldName null and ascending false, while the three-argument one sets all
 * three fields. Equality, hashing and both copy paths cover the same three fields.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiDescriptor;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo(group = "DataManagerApi", value = "SortCriteria")
@RestApiSpec(
        value = @ApiInfo(
                @RestApiTypeDoc(params = { @RestMethodOptions(readOnly = true, value = "fieldName"), @RestMethodOptions(cardinality = Cardinality.SHRINK, value = "ascending"),
                        @RestMethodOptions(cardinality = Cardinality.SHRINK, value = "caseSensitive") })),
        operations = Guard.LIST_HEADER)
public class SortCriteria extends ReflectiveBean
{

    public SortCriteria()
    {
        super();
    }

    // Arguments are stored as given, with no check on fieldName.
    public SortCriteria(final String fieldName, final boolean ascending, final boolean caseSensitive)
    {
        super();
        this.fieldName = fieldName;
        this.ascending = ascending;
        this.caseSensitive = caseSensitive;
    }

    @ColumnSpec(fieldType = FieldType2.FIELD_CHOICE, title = "Field name", sortable = true, requirement = @RestRequirementOptions(hint = "Select a field name", example = "Enter a field name."), required = true)
    public String fieldName;
    // Without an explicit value, a default-constructed instance sorts descending, because
    // ascending starts false.
    @ColumnSpec(title = "Sort ascending", choiceOptions = { @ApiDescriptor(value = true, description = "Asc", example = "Asc"), @ApiDescriptor(value = false, description = "Desc", example = "Desc"), @ApiDescriptor(required = true, description = "Desc", example = "Desc") })
    public boolean ascending;

    // The initializer runs before the constructor bodies, so the three-argument constructor
    // overwrites it.
    @ColumnSpec(title = "Case sensitive", description = "Sort the data with regard to case. Faster than case insensitive sorting.")
    public boolean caseSensitive = false;

    @Override
    @MethodAnnotation
    public boolean isEqualFiltered(Bean another, NullResultPolicy beansPolicy)
    {

        // beansPolicy is ignored, and a non-SortCriteria argument fails this cast.
        SortCriteria rhs = (SortCriteria) another;

        // Two null names, or the same reference, count as equal; a single null does not.
        if (this.fieldName != rhs.fieldName && (this.fieldName == null || rhs.fieldName == null || !this.fieldName.equals(rhs.fieldName)))
            return false;

        if (this.ascending != rhs.ascending)
            return false;

        if (this.caseSensitive != rhs.caseSensitive)
            return false;

        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean another)
    {

        SortCriteria rhs = (SortCriteria) another;

        if (this.fieldName != rhs.fieldName && (this.fieldName == null || rhs.fieldName == null || !this.fieldName.equals(rhs.fieldName)))
            return false;

        if (this.ascending != rhs.ascending)
            return false;

        if (this.caseSensitive != rhs.caseSensitive)
            return false;

        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode()
    {
        // For example, a null fieldName with ascending true and caseSensitive false gives 31 × (31
        // × 31 + 1231) + 1237 = 69189.
        final int prime = 31;
        int result = 1;

        result = prime * result + (fieldName == null ? 0 : fieldName.hashCode());
        result = prime * result + (ascending ? 1231 : 1237);
        result = prime * result + (caseSensitive ? 1231 : 1237);

        return result;
    }

    @MethodAnnotation
    protected void copyFields(SortCriteria other)
    {

        fieldName = other.fieldName;
        ascending = other.ascending;
        caseSensitive = other.caseSensitive;

    }

    // The holder is ignored; the three fields are copied directly, with no super call.
    public SortCriteria(SortCriteria other, @SuppressWarnings("unused") ArgumentHolder holder)
    {

        fieldName = other.fieldName;
        ascending = other.ascending;
        caseSensitive = other.caseSensitive;
    }

    @Override
    @MethodAnnotation
    public Bean copy()
    {
        // Returns an independent instance, so changing its flags leaves this one untouched.
        return new SortCriteria(this, null);
    };

}
