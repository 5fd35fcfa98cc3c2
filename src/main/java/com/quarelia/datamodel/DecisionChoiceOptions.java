/*
 * Holds one selectable choice as a label and an optional description, both exposed as annotated
 * columns that start as empty strings. Equality, hashing and copying each handle the parent's
 * state first and then these two strings. copy() goes through the copy constructor, so the result
 * has the same runtime type as the source.
 */
package com.quarelia.datamodel;

import com.quarelia.OptionAppParameterContainer;
import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo(group = "DataManagerApi", value = "DecisionChoiceOptions")
@RestApiSpec(
        operations = Guard.LIST_HEADER,
        value = @ApiInfo(
                @RestApiTypeDoc(
                        params = {
                                @RestMethodOptions(value = "label", cardinality = Cardinality.HALF),
                                @RestMethodOptions(value = "description", readOnly = true, cardinality = Cardinality.HALF)
                        }
                )
        ))

public class DecisionChoiceOptions extends OptionAppParameterContainer {

    // Starts as an empty string, so a default-constructed instance never has a null label; only
    // the one-argument constructor or a direct assignment can make it null.
    @ColumnSpec(
            label = "Label",
            requirement = @RestRequirementOptions(
                    hint = "Enter a choice label"
            )
    )
    @FieldTagThree
    public String label = "";

    // Marked optional in its requirement, unlike label; it stays an empty string unless assigned,
    // including after the one-argument constructor.
    @ColumnSpec(
            label = "Description",
            description = "Optional description",
            requirement = @RestRequirementOptions(
                    requirement = Requirement.OPTIONAL
            )
    )
    @FieldTagThree
    public String description = "";

    public DecisionChoiceOptions() {
    }

    /**
     * Constructor for DecisionChoiceOptions.
     *
     * @param label Label for the choice.
     */
    public DecisionChoiceOptions(final String label) {
        // Stores the argument as given, null included.
        this.label = label;
    }

    @Override
    @GeneratedMember
    public boolean equalsFiltered(Bean obj, NestedFilter filterForNested) {
        if (!super.equalsFiltered(obj, filterForNested)) {
            return false;
        }
        // The cast throws ClassCastException if obj got past the parent check without being a
        // DecisionChoiceOptions.
        DecisionChoiceOptions other = (DecisionChoiceOptions) obj;
        // Null-safe comparison: the values are equal when both references match (both null
        // included), or when both are non-null and equals() agrees, so null against an empty
        // string counts as different.
        if (label != other.label && (label == null || other.label == null || !label.equals(other.label))) {
            return false;
        }
        if (description != other.description
                && (description == null || other.description == null || !description.equals(other.description))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public boolean equalsBean(Bean obj) {
        if (!super.equalsBean(obj)) {
            return false;
        }
        DecisionChoiceOptions other = (DecisionChoiceOptions) obj;
        if (label != other.label && (label == null || other.label == null || !label.equals(other.label))) {
            return false;
        }
        if (description != other.description
                && (description == null || other.description == null || !description.equals(other.description))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public int hashCode() {
        // Combines the parent hash and both strings with multiplier 31, with null counting as 0.
        // With a parent hash of 1, label "a" (97) and description "" (0), this gives (31 + 97) *
        // 31 = 3968. Null and "" hash alike even though equals tells them apart, which is allowed.
        return (super.hashCode() * 31 + (label == null ? 0 : label.hashCode())) * 31
                + (description == null ? 0 : description.hashCode());
    }

    public DecisionChoiceOptions(DecisionChoiceOptions copyFrom, CopyMarker marker) {
        // The marker argument is not read, and null is forwarded to the parent copy constructor;
        // strings are immutable, so sharing them with the source is enough.
        super(copyFrom, null);
        label = copyFrom.label;
        description = copyFrom.description;
    }

    @GeneratedMember
    protected void copyFieldsFrom(DecisionChoiceOptions copyFrom) {
        super.copyFieldsFrom(copyFrom);
        label = copyFrom.label;
        description = copyFrom.description;
    }

    @Override
    @GeneratedMember
    public Bean copy() {
        return new DecisionChoiceOptions(this, null);
    }
}
