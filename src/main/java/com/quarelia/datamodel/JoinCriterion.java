/*
 * Pairs one field from each of two inputs as a join key, with flags for accent and case
 * sensitivity. The case flag's column is shown only while accentSensitive is true, and both field
 * columns offer a field choice, ordered first and second. Equality checks all four values after
 * the parent's, and hashing uses the same fields. Copies share the field-name strings, which is
 * enough because strings are immutable.
 */
package com.quarelia.datamodel;

import com.quarelia.OptionAppParameterContainer;
import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo(group = "DataManagerApi", value = "JoinCriterion")
@RestApiSpec(
        operations = Guard.LIST_HEADER,
        value = @ApiInfo(
                @RestApiTypeDoc(
                        params = {
                                @RestMethodOptions( value = "firstInputField", readOnly = true),
                                @RestMethodOptions( value = "secondInputField", readOnly = true)
                        }
                )
        ))
public class JoinCriterion extends OptionAppParameterContainer {

    // Has no default, so it stays null after the no-argument constructor, and null compares equal
    // only to null.
    @ColumnSpec(
            label = "Field from input 1",
            hint = "Enter the field from the first input.",
            fieldType = FieldType2.FIELD_CHOICE,
            order = 0,
            requirement = @RestRequirementOptions(
                    example = "Select the field from the first input."
            )
    )
    public String firstInputField;

    @ColumnSpec(
            label = "Field from input 2",
            hint = "Select the field from the second input.",
            fieldType = FieldType2.FIELD_CHOICE,
            order = 1,
            requirement = @RestRequirementOptions(
                    example = "Select the field from the second input."
            )
    )
    public String secondInputField;

    // Defaults to true, and its value controls whether the case-sensitivity column is shown.
    @ColumnSpec(
            label = "Accent sensitive"
    )
    public boolean accentSensitive = true;

    // Hidden when accentSensitive is false, but the stored value is kept and still takes part in
    // equality, hashing and copying.
    @ColumnSpec(
            label = "Case sensitive",
            condition = @RestParameter(
                    name = "accentSensitive",
                    matchMode = ConditionOperator.IS_TRUE
            )
    )
    public boolean caseSensitive = false;

    public JoinCriterion() {
    }

    /**
     * Constructor for JoinCriterion.
     *
     * @param firstInputField  Field from the first input to join on.
     * @param secondInputField Field from the second input to join on.
     */
    public JoinCriterion(final String firstInputField,
                         final String secondInputField) {
        // Leaves both sensitivity flags at their defaults: accent-sensitive and case-insensitive.
        this.firstInputField = firstInputField;
        this.secondInputField = secondInputField;
    }

    @Override
    @GeneratedMember
    public boolean equalsFiltered(Bean obj, NestedFilter filterForNested) {
        if (!super.equalsFiltered(obj, filterForNested)) {
            return false;
        }
        JoinCriterion other = (JoinCriterion) obj;
        if (firstInputField != other.firstInputField && (firstInputField == null || other.firstInputField == null
                || !firstInputField.equals(other.firstInputField))) {
            return false;
        }
        if (secondInputField != other.secondInputField && (secondInputField == null || other.secondInputField == null
                || !secondInputField.equals(other.secondInputField))) {
            return false;
        }
        // Primitive flags need no null handling and are compared directly.
        if (accentSensitive != other.accentSensitive) {
            return false;
        }
        if (caseSensitive != other.caseSensitive) {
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
        JoinCriterion other = (JoinCriterion) obj;
        if (firstInputField != other.firstInputField && (firstInputField == null || other.firstInputField == null
                || !firstInputField.equals(other.firstInputField))) {
            return false;
        }
        if (secondInputField != other.secondInputField && (secondInputField == null || other.secondInputField == null
                || !secondInputField.equals(other.secondInputField))) {
            return false;
        }
        if (accentSensitive != other.accentSensitive) {
            return false;
        }
        if (caseSensitive != other.caseSensitive) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false. With a parent
        // hash of 0, both fields null, accentSensitive true and caseSensitive false, this gives
        // 1231 * 31 + 1237 = 39398.
        return (((super.hashCode() * 31 + (firstInputField == null ? 0 : firstInputField.hashCode())) * 31
                + (secondInputField == null ? 0 : secondInputField.hashCode())) * 31 + (accentSensitive ? 1231 : 1237))
                * 31 + (caseSensitive ? 1231 : 1237);
    }

    public JoinCriterion(JoinCriterion copyFrom, CopyMarker marker) {
        // Null is forwarded as the marker, and every field here is immutable or primitive, so
        // plain assignment gives an independent copy.
        super(copyFrom, null);
        firstInputField = copyFrom.firstInputField;
        secondInputField = copyFrom.secondInputField;
        accentSensitive = copyFrom.accentSensitive;
        caseSensitive = copyFrom.caseSensitive;
    }

    @GeneratedMember
    protected void copyFieldsFrom(JoinCriterion copyFrom) {
        super.copyFieldsFrom(copyFrom);
        firstInputField = copyFrom.firstInputField;
        secondInputField = copyFrom.secondInputField;
        accentSensitive = copyFrom.accentSensitive;
        caseSensitive = copyFrom.caseSensitive;
    }

    @Override
    @GeneratedMember
    public Bean copy() {
        return new JoinCriterion(this, null);
    }
}
