/*
 * A REST request bean with two text fields: a parameter name and the new value to give it. Its
 * annotations make the name a mandatory, hidden and read-only choice. The value is optional and
 * becomes enabled once a name is present. Equality and hashing use both fields, and copies take
 * over the field references directly, because both fields are immutable Strings.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionAction;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.dm._legacy.LegacyRuntime;

@TypeInfo(group = "WelcomeApp", value = "SchedulerEditParam")
@RestApiSpec(value = @ApiInfo(
		@RestApiTypeDoc(params = {
				@RestMethodOptions(value = "name", cardinality = Cardinality.ONE_AND_HALF),
				@RestMethodOptions(value = "newValue", cardinality = Cardinality.ONE_AND_HALF)
		})
), operations = Guard.LIST_HEADER)
public class SchedulerEditParam
        extends ReflectiveBean
{
    // The name's choices come from the values source "projectOnlyParamNames" and depend on "/".
    // Being hidden and read-only, the field is set by the client's choice rather than typed in.
    @ColumnSpec(title = "Parameter name", fieldType = FieldType2.CHOICE, requirement = @RestRequirementOptions(requirement = Requirement.MANDATORY), valuesSource = "projectOnlyParamNames", dependsOn = @DependsOn(value = "/"), hidden = true, readOnly = true)
    public String name;

    // This field is enabled only when name is not empty. The hint lists the text forms the value
    // may take for booleans and dates.
    @ColumnSpec(title = "New value", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), conditionAction = ConditionAction.ENABLE, condition = @RestParameter(name = "name", matchMode = ConditionOperator.NOT_EMPTY), hint = "For boolean use 'true' or 'false'. For date use one of the following pattern: \"1997-07-16\", \"1997-07-16T19:20:30Z\" or \"1997-07-16T19:20:30.452Z\" format.")
    public String newValue;

    public SchedulerEditParam() {
    }

    @Override
    @GeneratedMember
    public boolean fieldsEqual(Bean obj, BeanFilter filterForNested) {
        SchedulerEditParam other = (SchedulerEditParam) obj;
        // Each field counts as equal when both are the same reference, or both are non-null and
        // equal by String.equals; a null on only one side makes them unequal.
        if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
            return false;
        }
        if (newValue != other.newValue && (newValue == null || other.newValue == null || !newValue.equals(other.newValue))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public boolean fieldsEqual(Bean obj) {
        SchedulerEditParam other = (SchedulerEditParam) obj;
        // There are no nested bean fields, so this variant compares exactly as the filtered one
        // does.
        if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
            return false;
        }
        if (newValue != other.newValue && (newValue == null || other.newValue == null || !newValue.equals(other.newValue))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public int hashCode() {
        // The readiness check affects only whether Bean.touch runs. The hash depends on name and
        // newValue alone.
        boolean active = LegacyRuntime.isReady();
        // With both fields null the result is (1*31+0)*31+0 = 961; each non-null field adds its
        // String hash at its position.
        int hash = (1 * 31 + (name == null ? 0 : name.hashCode())) * 31 + (newValue == null ? 0 : newValue.hashCode());
        if (!active) {
            Bean.touch(new String[1]);
        }
        return hash;
    }

    public SchedulerEditParam(SchedulerEditParam copyFrom, CopyMarker marker) {
        // Copying the references is a complete copy, because Strings cannot be changed.
        name = copyFrom.name;
        newValue = copyFrom.newValue;
    }

    @GeneratedMember
    protected void copyFields(SchedulerEditParam copyFrom) {
        name = copyFrom.name;
        newValue = copyFrom.newValue;
    }

    @Override
    @GeneratedMember
    public Bean copy() {
        return new SchedulerEditParam(this, null);
    }
}
