/*
 * REST bean describing one custom choice for a text parameter: the internal value the parameter is
 * set to, an optional display name, and an optional description. The ApiDescriptors annotation
 * exposes internalValue in LIST_HEADER listings and displayName and description, the latter
 * read-only, in LIST_MORE. Equality, hashing and copying cover exactly the three string fields, so
 * equal beans hash alike and a copy compares equal to its source.
 */
package com.quarelia;

import static com.quarelia.bean.restapi.Cardinality.ONE;
import static com.quarelia.bean.restapi.FieldType2.TEXT;
import static com.quarelia.bean.restapi.Requirement.MANDATORY;
import static com.quarelia.bean.restapi.Requirement.OPTIONAL;
import static com.quarelia.bean.restapi.Guard.LIST_HEADER;
import static com.quarelia.bean.restapi.Guard.LIST_MORE;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.GeneratedMethod;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiDescriptors;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;

@ApiDescriptors({
    @RestApiSpec(operations=LIST_HEADER, value=@ApiInfo(value=@RestApiTypeDoc(
        params={
            @RestMethodOptions(value="internalValue", cardinality=ONE),
        }
    ))),
    @RestApiSpec(operations=LIST_MORE, value=@ApiInfo(value=@RestApiTypeDoc(
        params={
            @RestMethodOptions(value="displayName", cardinality=ONE),
            @RestMethodOptions(value="description", cardinality=ONE, readOnly=true)
        }
    )))
})
@TypeInfo(value="TextParamCustomValue", group="AppParametersApi")
public class TextParamCustomValue extends ReflectiveBean {

    @ColumnSpec(type=TEXT,
            requirement=@RestRequirementOptions(requirement=OPTIONAL),
            label="Display text",
            description="The display name for the value. If empty value will be used."
        )
    public String displayName;

    // This is the only mandatory field and the only one in the header listing.
    @ColumnSpec(type=TEXT,
            requirement=@RestRequirementOptions(requirement=MANDATORY),
            label="Value",
            description="The value the parameter will be assigned to the parameter"
        )
    public String internalValue;

    @ColumnSpec(type=TEXT,
            requirement=@RestRequirementOptions(requirement=OPTIONAL),
            label="Description",
            description="Description of the choice."
        )
    public String description;

    public TextParamCustomValue() {}

    @Override
    @GeneratedMethod
    public boolean fieldsEqual(Bean obj, FieldFilter filterForNested) {
        // Each field matches when the references are identical (including both null) or both are
        // non-null and equal. The cast throws ClassCastException for another bean type, and
        // filterForNested is never read since no field is a bean.
        TextParamCustomValue other = (TextParamCustomValue) obj;
        if (displayName != other.displayName
                && (displayName == null || other.displayName == null || !displayName.equals(other.displayName))) {
            return false;
        }
        if (internalValue != other.internalValue
                && (internalValue == null || other.internalValue == null || !internalValue.equals(other.internalValue))) {
            return false;
        }
        if (description != other.description
                && (description == null || other.description == null || !description.equals(other.description))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMethod
    public boolean fieldsEqual(Bean obj) {
        // Applies the same three checks as the filtered overload, in the same order.
        TextParamCustomValue other = (TextParamCustomValue) obj;
        if (displayName != other.displayName
                && (displayName == null || other.displayName == null || !displayName.equals(other.displayName))) {
            return false;
        }
        if (internalValue != other.internalValue
                && (internalValue == null || other.internalValue == null || !internalValue.equals(other.internalValue))) {
            return false;
        }
        if (description != other.description
                && (description == null || other.description == null || !description.equals(other.description))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMethod
    public int hashCode() {
        Bean[] beans = BeanCache.getBeans();
        // Each field counts as 0 when null, so with all three null the result is ((1*31)*31)*31 =
        // 29791; field order matters, since swapping two differing values changes the hash.
        int result = ((1 * 31 + (displayName == null ? 0 : displayName.hashCode())) * 31
                + (internalValue == null ? 0 : internalValue.hashCode())) * 31
                + (description == null ? 0 : description.hashCode());
        if (beans != null) {
            Bean.setSharedArray(new String[1]);
        }
        return result;
    }

    // Copies the three string references; the marker is not read, and the superclass is built by
    // its no-argument constructor rather than from copyFrom.
    public TextParamCustomValue(TextParamCustomValue copyFrom, CopyMarker marker) {
        displayName = copyFrom.displayName;
        internalValue = copyFrom.internalValue;
        description = copyFrom.description;
    }

    @GeneratedMethod
    protected void copyFields(TextParamCustomValue copyFrom) {
        // Assigns only these three fields, without delegating to a superclass copyFields.
        displayName = copyFrom.displayName;
        internalValue = copyFrom.internalValue;
        description = copyFrom.description;
    }

    @Override
    @GeneratedMethod
    public Bean copyBean() {
        // The marker is passed as null because the copy constructor never reads it.
        return new TextParamCustomValue(this, null);
    }

}
