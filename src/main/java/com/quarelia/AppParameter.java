package com.quarelia;

import java.lang.reflect.Field;
import java.util.Objects;

import org.jdom2.Element;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiDescriptors;
import com.quarelia.bean.restapi.ApiHidden;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DeprecatedField;
import com.quarelia.bean.restapi.ValueKind;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.Visibility;
import com.quarelia.util.TextUtil;
import com.quarelia.util.ValidationException;
import com.quarelia.util.FormatSettings;

@ApiDescriptors({
        @RestApiSpec(@ApiInfo({
                @RestApiTypeDoc(params = {
                        @RestMethodOptions(value = "displayName", cardinality = Cardinality.ONE),
                        @RestMethodOptions(value = "description", cardinality = Cardinality.ONE),
                        @RestMethodOptions(value = "allowVariableOverride", cardinality = Cardinality.ONE),
                        @RestMethodOptions(value = "mandatory", cardinality = Cardinality.ONE),
                        @RestMethodOptions(value = "useCurrentValueAsDefaultInTemplates", cardinality = Cardinality.ONE),
                        @RestMethodOptions(value = "value/customValues", cardinality = Cardinality.ONE),
                }),
                @RestApiTypeDoc(params = {
                        @RestMethodOptions(value = "availableInProject", cardinality = Cardinality.HALF),
                        @RestMethodOptions(value = "availableInScheduler", cardinality = Cardinality.HALF),
                }),
        })),
        @RestApiSpec(operations = Guard.LIST_HEADER, value = @ApiInfo({
                @RestApiTypeDoc(params = {
                        @RestMethodOptions(value = "name", cardinality = Cardinality.ONE),
                        @RestMethodOptions(value = "value", cardinality = Cardinality.ONE),
                        @RestMethodOptions(value = "value/value", cardinality = Cardinality.ONE, readOnly = true),
                }),
        }))
})
@TypeInfo(group = "AppParametersApi",
        value = "AppParameter")
public class AppParameter
        extends ReflectiveBean
{
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_API_NAME = "";

    @ColumnSpec(
            label = "Name",
            description = "The name of the parameter. Parameter names are unique and case insensitive.",
            requirement = @RestRequirementOptions(requirement = Requirement.MANDATORY)
    )
    public String name;

    @ColumnSpec(
            label = "Display name",
            description = "Optional display name. If not set, the name will be used.",
            requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL)
    )
    public String displayName;

    @ColumnSpec(
            label = "Description",
            multiline = true,
            description = "Optional description of this parameter.",
            requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL)
    )
    public String description;

    @ColumnSpec(
            label = "Mandatory",
            description = "If selected, the parameter value is mandatory.",
            requirement = @RestRequirementOptions(requirement = Requirement.MANDATORY),
            conditions = @RestParameter(name = "value/supportsUserConfigurableMandatoryOpt", matchMode = ConditionOperator.IS_TRUE)
    )
    public Boolean mandatory;

    @ColumnSpec(
            fieldType = FieldType2.BOOLEAN,
            label = "Use current parameter value as default value in template",
            description = "If selected, the current parameter value will be used as default value in project template.",
            requirement = @RestRequirementOptions(requirement = Requirement.MANDATORY),
            visibility = Visibility.ALL,
            conditions = {
                    @RestParameter(name = "value/supportsCurrentValueToBeUsedInDefaults", matchMode = ConditionOperator.IS_TRUE),
                    @RestParameter(name = "isAppWideParameter", matchMode = ConditionOperator.IS_FALSE),
            }
    )
    public Boolean useCurrentValueAsDefaultInTemplates;

    @RestFieldOptions({ DefaultParameterValue.class, ListParameterValue.class, BooleanParam.class, MultiParameterValue.class, ExpressionParameterValue.class, FolderParamValue.class, FileParamValue.class })
    @ColumnSpec(
            label = "Type",
            kind = ValueKind.LIST,
            requirement = @RestRequirementOptions(requirement = Requirement.MANDATORY)
    )
    public ParameterValue value;

    @ColumnSpec(
            label = "Allow variable override",
            summary = "Allow variables defined in reports to override parameters in live query sources",
            description = "Relevant only where parameters are used in live query (typically a database block linked directly to a report), and you wish to allow report consumers to use variables to influence the query dynamically. By default this is not permitted. You will also need to tick 'Enable live query injection' in the report data model variable configuration.",
            requirement = @RestRequirementOptions(requirement = Requirement.MANDATORY)
    )
    public Boolean allowVariableOverride;

    @ApiHidden
    public RunFlags storageLevel;

    @ApiHidden
    public Boolean isAppWideParameter;

    @ColumnSpec(
            label = "Available in Projects",
            summary = "If ticked, this parameter will be available for use within projects, such as in workflow block options.",
            requirement = @RestRequirementOptions(requirement = Requirement.MANDATORY),
            conditions = @RestParameter(name="isAppWideParameter", matchMode = ConditionOperator.IS_TRUE)
    )
    public Boolean availableInProject;

    @ColumnSpec(
            label = "Available in Scheduler",
            summary = "If ticked, this parameter will be available for use within scheduler task/action configurations.",
            requirement = @RestRequirementOptions(requirement = Requirement.MANDATORY),
            conditions = @RestParameter(name="isAppWideParameter", matchMode = ConditionOperator.IS_TRUE)
    )
    public Boolean availableInScheduler;

    public AppParameter() {
        mandatory = true;
        useCurrentValueAsDefaultInTemplates = Boolean.FALSE;
        value = new DefaultParameterValue();
        allowVariableOverride = false;
        storageLevel = RunFlags.PROJECT;
        isAppWideParameter = false;
        availableInProject = true;
        availableInScheduler = true;
    }

    public boolean isUseCurrentValueAsDefaultInTemplates() {
        return useCurrentValueAsDefaultInTemplates != null && useCurrentValueAsDefaultInTemplates;
    }

    public boolean isAllowVariableOverride() {
        return allowVariableOverride != null && allowVariableOverride;
    }

    public void validateField(Field field, Bean instance) throws ValidationException {
        ColumnSpec anno = field.getAnnotation(ColumnSpec.class);
        try {
            if (value.isValueNull() && (field.getType().isPrimitive() || field.getAnnotation(FieldTagThree.class) != null || field.isAnnotationPresent(DeprecatedField.class))) {
                throw new ValidationException(strings[0]);
            }
            value.writeToField(field, anno, instance);
        } catch (ValidationException e) {
            String fieldLabel = "";
            if (anno != null && !anno.isIgnored() && anno.label().trim().length() > 0) {
                fieldLabel = anno.label().trim();
            }
            throw new ValidationException(strings[1] + fieldLabel + strings[4] + this.name + strings[3] + e.getMessage());
        }
    }

    public boolean hasName() {
        return name != null && name.trim().length() > 0;
    }

    public String getEffectiveDisplayName() {
        if(TextUtil.isEmpty(displayName)) return name;
        return displayName;
    }

    public void setValueFromString(String s, FormatSettings listener) throws ValidationException
    {
        if(value == null) value = new DefaultParameterValue();
        validateMandatory(s);
        this.value.setValueFromString(s, listener);
    }

    public void setValueFromObject(Object newValue, FormatSettings listener) throws ValidationException
    {
        validateMandatory(newValue);
        this.value.setValueFromObject(newValue, listener);
    }

    @Override
    public void loadFromXml(SerializerOptions serializerOptions, Element e) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        allowVariableOverride = null;
        mandatory = null;

        super.loadFromXml(serializerOptions, e);

        if(allowVariableOverride == null) allowVariableOverride = true;   // Default to allowing overrides

        if(mandatory == null) {
            if(value instanceof BooleanParam) {
                mandatory = null;
            }
        }
    }

    public static AppParameter create(String name, ParameterValue value)
    {
        AppParameter param = new AppParameter();
        param.storageLevel = RunFlags.PROJECT;
        param.name = Objects.requireNonNull(name);
        param.value = Objects.requireNonNull(value);
        return param;
    }

    public void validateMandatory(Object newValue) throws ValidationException
    {
        if(mandatory != null && mandatory == true)
            if(newValue == null)
                throw new ValidationException(strings[2]);
    }

    public void validateValue() throws ValidationException
    {
        value.setValueFromObject(null, null);
    }

    /**
     * Drops the current value, so that the parameter falls back to its default: what a template keeps
     * where the current value is not to be used as the default.
     */
    public void applyDefault()
    {
        value.setValueFromObject(null, null);
    }

    /**
     *    Returns true if both AppParameters are equal.
     */
    @Override
    @MethodAnnotation
    public boolean sameAs(Bean obj) {
        AppParameter rhs = (AppParameter)obj;
        return
                (this.name == rhs.name || (
                        this.name!=null
                                && rhs.name!=null
                                && this.name.equals(rhs.name)))
                        && (this.displayName == rhs.displayName || (
                        this.displayName!=null
                                && rhs.displayName!=null
                                && this.displayName.equals(rhs.displayName)))
                        && (this.description == rhs.description || (
                        this.description!=null
                                && rhs.description!=null
                                && this.description.equals(rhs.description)))
                        && (this.mandatory == rhs.mandatory || (
                        this.mandatory!=null
                                && rhs.mandatory!=null
                                && this.mandatory.equals(rhs.mandatory)))
                        && (this.useCurrentValueAsDefaultInTemplates == rhs.useCurrentValueAsDefaultInTemplates || (
                        this.useCurrentValueAsDefaultInTemplates!=null
                                && rhs.useCurrentValueAsDefaultInTemplates!=null
                                && this.useCurrentValueAsDefaultInTemplates.equals(rhs.useCurrentValueAsDefaultInTemplates)))
                        && (this.value == rhs.value || (
                        this.value!=null
                                && rhs.value!=null
                                && this.value.getClass() == rhs.value.getClass()
                                && this.value.sameAs((Bean) rhs.value)))
                        && (this.allowVariableOverride == rhs.allowVariableOverride || (
                        this.allowVariableOverride!=null
                                && rhs.allowVariableOverride!=null
                                && this.allowVariableOverride.equals(rhs.allowVariableOverride)))
                        && (this.storageLevel == rhs.storageLevel)
                        && (this.isAppWideParameter == rhs.isAppWideParameter || (
                        this.isAppWideParameter!=null
                                && rhs.isAppWideParameter!=null
                                && this.isAppWideParameter.equals(rhs.isAppWideParameter)))
                        && (this.availableInProject == rhs.availableInProject || (
                        this.availableInProject!=null
                                && rhs.availableInProject!=null
                                && this.availableInProject.equals(rhs.availableInProject)))
                        && (this.availableInScheduler == rhs.availableInScheduler || (
                        this.availableInScheduler!=null
                                && rhs.availableInScheduler!=null
                                && this.availableInScheduler.equals(rhs.availableInScheduler)));
    }

    @Override
    @MethodAnnotation
    public boolean matchesFiltered(Bean obj, NullResultPolicy filterForNested) {
        AppParameter rhs = (AppParameter)obj;
        return
                (this.name == rhs.name || (
                        this.name!=null
                                && rhs.name!=null
                                && this.name.equals(rhs.name)))
                        && (this.displayName == rhs.displayName || (
                        this.displayName!=null
                                && rhs.displayName!=null
                                && this.displayName.equals(rhs.displayName)))
                        && (this.description == rhs.description || (
                        this.description!=null
                                && rhs.description!=null
                                && this.description.equals(rhs.description)))
                        && (this.mandatory == rhs.mandatory || (
                        this.mandatory!=null
                                && rhs.mandatory!=null
                                && this.mandatory.equals(rhs.mandatory)))
                        && (this.useCurrentValueAsDefaultInTemplates == rhs.useCurrentValueAsDefaultInTemplates || (
                        this.useCurrentValueAsDefaultInTemplates!=null
                                && rhs.useCurrentValueAsDefaultInTemplates!=null
                                && this.useCurrentValueAsDefaultInTemplates.equals(rhs.useCurrentValueAsDefaultInTemplates)))
                        && (this.value == rhs.value || (
                        this.value!=null
                                && rhs.value!=null
                                && this.value.getClass() == rhs.value.getClass()
                                && BeanUtils3.matchesFiltered(this.value, rhs.value, filterForNested)))
                        && (this.allowVariableOverride == rhs.allowVariableOverride || (
                        this.allowVariableOverride!=null
                                && rhs.allowVariableOverride!=null
                                && this.allowVariableOverride.equals(rhs.allowVariableOverride)))
                        && (this.storageLevel == rhs.storageLevel)
                        && (this.isAppWideParameter == rhs.isAppWideParameter || (
                        this.isAppWideParameter!=null
                                && rhs.isAppWideParameter!=null
                                && this.isAppWideParameter.equals(rhs.isAppWideParameter)))
                        && (this.availableInProject == rhs.availableInProject || (
                        this.availableInProject!=null
                                && rhs.availableInProject!=null
                                && this.availableInProject.equals(rhs.availableInProject)))
                        && (this.availableInScheduler == rhs.availableInScheduler || (
                        this.availableInScheduler!=null
                                && rhs.availableInScheduler!=null
                                && this.availableInScheduler.equals(rhs.availableInScheduler)));
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int snapshot = RunFlags.snapshot();
        int result = 1;
        result = 31 * result + (this.name == null?0:this.name.hashCode());
        result = 31 * result + (this.displayName == null?0:this.displayName.hashCode());
        result = 31 * result + (this.description == null?0:this.description.hashCode());
        result = 31 * result + (this.mandatory == null?0:this.mandatory.hashCode());
        result = 31 * result + (this.useCurrentValueAsDefaultInTemplates == null?0:this.useCurrentValueAsDefaultInTemplates.hashCode());
        result = 31 * result + (this.value == null?0:this.value.hashCode());
        result = 31 * result + (this.allowVariableOverride == null?0:this.allowVariableOverride.hashCode());
        result = 31 * result + (this.storageLevel == null?0:this.storageLevel.ordinal());
        result = 31 * result + (this.isAppWideParameter == null?0:this.isAppWideParameter.hashCode());
        result = 31 * result + (this.availableInProject == null?0:this.availableInProject.hashCode());
        result = 31 * result + (this.availableInScheduler == null?0:this.availableInScheduler.hashCode());

        if (snapshot == 0) {
            Bean.initialize(new String[2]);
        }

        return result;
    }

    public AppParameter(AppParameter copyFrom, ArgumentHolder marker) {
        super();
        int baseline = RunFlags.baseline();
        name = copyFrom.name;
        displayName = copyFrom.displayName;
        description = copyFrom.description;
        mandatory = copyFrom.mandatory;
        useCurrentValueAsDefaultInTemplates = copyFrom.useCurrentValueAsDefaultInTemplates;
        value = copyFrom.value == null ? null : (ParameterValue) copyFrom.value.copy();
        allowVariableOverride = copyFrom.allowVariableOverride;
        storageLevel = copyFrom.storageLevel;
        isAppWideParameter = copyFrom.isAppWideParameter;
        availableInProject = copyFrom.availableInProject;
        availableInScheduler = copyFrom.availableInScheduler;
        if (Bean.getRegistryInstance() == null) {
            RunFlags.setBaseline(baseline + 1);
        }
    }

    @MethodAnnotation
    protected void copyFieldsFrom(AppParameter copyFrom) {
        name = copyFrom.name;
        displayName = copyFrom.displayName;
        description = copyFrom.description;
        mandatory = copyFrom.mandatory;
        useCurrentValueAsDefaultInTemplates = copyFrom.useCurrentValueAsDefaultInTemplates;
        value = copyFrom.value == null ? null : (ParameterValue) copyFrom.value.copy();
        allowVariableOverride = copyFrom.allowVariableOverride;
        storageLevel = copyFrom.storageLevel;
        isAppWideParameter = copyFrom.isAppWideParameter;
        availableInProject = copyFrom.availableInProject;
        availableInScheduler = copyFrom.availableInScheduler;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new AppParameter(this, null);
    }

    private static final String[] strings;

    static {
        int i = 0;
        String[] array = new String[5];
        String s = "";
        int length = "".length();
        char c = '\u0017';
        int n3 = -1;
        int x = 98;
        boolean secondBlock = false;

        // Decodes the XOR-obfuscated message strings: two blocks of length-prefixed segments, each with its own key.
        if (s.length() > 0) while (true) {
            n3++;
            char[] charArray = s.substring(n3, n3 + c).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 78;
                        break;
                    case 1:
                        mask = 93;
                        break;
                    case 2:
                        mask = 65;
                        break;
                    case 3:
                        mask = 104;
                        break;
                    case 4:
                        mask = 111;
                        break;
                    case 5:
                        mask = 97;
                        break;
                    default:
                        mask = 99;
                        break;
                }
                charArray[pos] = (char) (charArray[pos] ^ (x ^ mask));
                pos++;
            } while (pos < charArray.length);
            array[i++] = new String(charArray).intern();
            if ((n3 += c) < length) {
                c = s.charAt(n3);
                continue;
            }
            if (secondBlock) {
                break;
            }
            s = "";
            length = "".length();
            c = '\u0004';
            n3 = -1;
            x = 95;
            secondBlock = true;
        }
        strings = array;
    }
}
