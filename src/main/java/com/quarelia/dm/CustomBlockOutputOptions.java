/*
 * Describes one output connector of a custom block as a bean with four public string fields, whose
 * annotations feed the REST API schema and the editor columns. An instance is built empty for
 * reflective population, from two required and two optional values, or from another instance.
 * contentEquals compares every field with null-aware string equality, and hashCode combines the
 * same four fields in the same order, so beans that are equal by content hash alike. Copying
 * assigns the same string references, which is enough because strings are immutable.
 */
package com.quarelia.dm;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import java.util.Objects;

@TypeInfo(group = "DataManagerApi", value = "CustomBlockOutputOptions")
@RestApiSpec(operations = Guard.LIST_HEADER, value = @ApiInfo(value = {
        @RestApiTypeDoc(params = {
                @RestMethodOptions(value = "id", cardinality = Cardinality.HALF),
                @RestMethodOptions(value = "displayName"),
                @RestMethodOptions(value = "label", cardinality = Cardinality.HALF),
                @RestMethodOptions(value = "tooltip"),
        })
}))
public class CustomBlockOutputOptions extends ReflectiveBean {

    // Marked mandatory for the API, but only the four-argument constructor enforces non-null; the
    // no-argument constructor leaves it null.
    @ColumnSpec(title = "Output id", requirement = @RestRequirementOptions(requirement = Requirement.MANDATORY), description = "The id of the connector. Scripts can refer to outputs via this id. It cannot be null and it must be unique within a block.")
    public String id;

    @ColumnSpec(title = "Label", requirement = @RestRequirementOptions(requirement = Requirement.MANDATORY), description = "The label shown on the block connector.")
    public String label;

    @ColumnSpec(title = "Display name", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), description = "Output full name shown in the data tab.")
    public String displayName;

    @ColumnSpec(title = "Description", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), description = "Shown in the connector tooltip and in the preview table. Empty if no explanation is necessary.")
    public String tooltip;

    // Leaves all four fields null, so whatever fills the bean reflectively must set id and label
    // itself.
    public CustomBlockOutputOptions() {}

    // Objects.requireNonNull throws NullPointerException for a null id or label before the later
    // fields are assigned; displayName and tooltip may be null.
    public CustomBlockOutputOptions(String id, String label, String displayName, String tooltip) {
        this.id = Objects.requireNonNull(id);
        this.label = Objects.requireNonNull(label);
        this.displayName = displayName;
        this.tooltip = tooltip;
    }

    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean obj, BeanFilter filterForNested) {
        // An argument of another type makes this cast throw ClassCastException, and a null
        // argument fails on the first field access; the filter is never consulted because no field
        // is a nested bean.
        CustomBlockOutputOptions other = (CustomBlockOutputOptions) obj;
        // The reference test lets two nulls or the same string pass at once; otherwise a single
        // null or unequal text fails, e.g. id "a" against null returns false.
        if (id != other.id && (id == null || other.id == null || !id.equals(other.id))) {
            return false;
        }
        if (label != other.label && (label == null || other.label == null || !label.equals(other.label))) {
            return false;
        }
        if (displayName != other.displayName
                && (displayName == null || other.displayName == null || !displayName.equals(other.displayName))) {
            return false;
        }
        if (tooltip != other.tooltip && (tooltip == null || other.tooltip == null || !tooltip.equals(other.tooltip))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean obj) {
        // Same field-by-field test as the filtered overload, in the same order.
        CustomBlockOutputOptions other = (CustomBlockOutputOptions) obj;
        if (id != other.id && (id == null || other.id == null || !id.equals(other.id))) {
            return false;
        }
        if (label != other.label && (label == null || other.label == null || !label.equals(other.label))) {
            return false;
        }
        if (displayName != other.displayName
                && (displayName == null || other.displayName == null || !displayName.equals(other.displayName))) {
            return false;
        }
        if (tooltip != other.tooltip && (tooltip == null || other.tooltip == null || !tooltip.equals(other.tooltip))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Field order matters to the result; with all four fields null it works out as 1*31=31,
        // 31*31=961, 961*31=29791, 29791*31=923521.
        return (((1 * 31 + (id == null ? 0 : id.hashCode())) * 31 + (label == null ? 0 : label.hashCode())) * 31
                + (displayName == null ? 0 : displayName.hashCode())) * 31 + (tooltip == null ? 0 : tooltip.hashCode());
    }

    // The marker only tells this constructor apart from the four-string one; it is not read.
    public CustomBlockOutputOptions(CustomBlockOutputOptions copyFrom, CopyMarker marker) {
        id = copyFrom.id;
        label = copyFrom.label;
        displayName = copyFrom.displayName;
        tooltip = copyFrom.tooltip;
    }

    @MethodAnnotation
    protected void assignFrom(CustomBlockOutputOptions copyFrom) {
        // Overwrites every field, including with null when the source field is null.
        id = copyFrom.id;
        label = copyFrom.label;
        displayName = copyFrom.displayName;
        tooltip = copyFrom.tooltip;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Passes a null marker, which the copy constructor ignores.
        return new CustomBlockOutputOptions(this, null);
    }
}
