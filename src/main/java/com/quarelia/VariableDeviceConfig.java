/*
 * Extends DeviceConfig with the settings of a variable: its value type, kind, nullability, allowed
 * choices, bounds, display options and several boolean switches. Each of isEqualTo, hashCode, the
 * copy constructor and copyFields first runs the DeviceConfig version, so the inherited flag is
 * always compared, hashed and copied before the fields declared here. Equality, hashing and both
 * copy paths each cover the same fourteen fields in the same order, so adding a field means
 * updating all of them. The choices list and both bounds must match in runtime class as well as
 * content.
 */
package com.quarelia;

import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.queryapi.ValueType;
import java.util.ArrayList;
import java.util.Date;

@TypeInfo(group = "ProjectModel", aliases = "Devices", value = "VariableDeviceConfig")
public class VariableDeviceConfig extends DeviceConfig {
    @FieldTagThree
    public ValueType dataType;
    @FieldTagThree
    public VariableType2 type;
    public boolean nullable;
    /**
     * Elements are plain Objects, and the annotation lists Boolean, String, Number and Date. The
     * list is null by default rather than empty, so an unset list and an empty list are not equal.
     */
    @RestFieldOptions({Boolean.class, String.class, Number.class, Date.class})
    public ArrayList<Object> choices;
    /**
     * Stays null by default. The annotation names Number and Date for both bounds.
     */
    @RestFieldOptions({Number.class, Date.class})
    public Object min;
    @RestFieldOptions({Number.class, Date.class})
    public Object max;
    /**
     * percent and decimals are boxed, so null stays apart from false or 0 in equality and hashing.
     * The constructor leaves both null.
     */
    public Boolean percent;
    @Alias("currentDecimalPlacesValue")
    public Integer decimals;
    public boolean showMinMaxLabelsForRange;
    public boolean hideCurrentValueForRange;
    public String datePattern;
    public boolean legacyFormulaVariable;
    public boolean enableLiveQueryInjection;
    public boolean showChoicesAsDropdown;

    /**
     * Defaults are TEXT for dataType, FREE for type and true for nullable. Every other flag starts
     * false, and every other reference field starts null.
     */
    public VariableDeviceConfig() {
        this.dataType = ValueType.TEXT;
        this.type = VariableType2.FREE;
        this.nullable = true;
        this.choices = null;
        this.min = null;
        this.max = null;
        this.showMinMaxLabelsForRange = false;
        this.hideCurrentValueForRange = false;
        this.datePattern = null;
        this.legacyFormulaVariable = false;
        this.enableLiveQueryInjection = false;
        this.showChoicesAsDropdown = false;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean any, NullResultPolicy nullResultPolicy) {
        // Runs DeviceConfig's check first, and that check also casts the argument. A Bean that is
        // not a DeviceConfig throws ClassCastException there. A DeviceConfig that is not a
        // VariableDeviceConfig throws it at the cast below, but only if the inherited flags match.
        if (!super.isEqualTo(any, nullResultPolicy)) {
            return false;
        } else {
            VariableDeviceConfig variableConfig = (VariableDeviceConfig)any;
            // dataType and type are enums, so reference comparison is enough and two nulls count
            // as equal.
            if ((this.dataType != variableConfig.dataType)) {
                return false;
            } else if ((this.type != variableConfig.type)) {
                return false;
            } else if ((this.nullable != variableConfig.nullable)) {
                return false;
            } else if ((this.choices != variableConfig.choices && (this.choices == null || variableConfig.choices == null || this.choices.getClass() != variableConfig.choices.getClass() || !BeanEquality.deepEquals(this.choices, variableConfig.choices, nullResultPolicy)))) {
                return false;
            } else if ((this.min != variableConfig.min && (this.min == null || variableConfig.min == null || this.min.getClass() != variableConfig.min.getClass() || !BeanEquality.deepEqualsObject(this.min, variableConfig.min, nullResultPolicy)))) {
                return false;
            } else if ((this.max != variableConfig.max && (this.max == null || variableConfig.max == null || this.max.getClass() != variableConfig.max.getClass() || !BeanEquality.deepEqualsObject(this.max, variableConfig.max, nullResultPolicy)))) {
                return false;
            } else if ((this.percent != variableConfig.percent && (this.percent == null || variableConfig.percent == null || !this.percent.equals(variableConfig.percent)))) {
                return false;
            } else if ((this.decimals != variableConfig.decimals && (this.decimals == null || variableConfig.decimals == null || !this.decimals.equals(variableConfig.decimals)))) {
                return false;
            } else if ((this.showMinMaxLabelsForRange != variableConfig.showMinMaxLabelsForRange)) {
                return false;
            } else if ((this.hideCurrentValueForRange != variableConfig.hideCurrentValueForRange)) {
                return false;
            } else if ((this.datePattern != variableConfig.datePattern && (this.datePattern == null || variableConfig.datePattern == null || !this.datePattern.equals(variableConfig.datePattern)))) {
                return false;
            } else if ((this.legacyFormulaVariable != variableConfig.legacyFormulaVariable)) {
                return false;
            } else if ((this.enableLiveQueryInjection != variableConfig.enableLiveQueryInjection)) {
                return false;
            } else if ((this.showChoicesAsDropdown != variableConfig.showChoicesAsDropdown)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean any) {
        if (!super.isEqualTo(any)) {
            return false;
        } else {
            VariableDeviceConfig variableConfig = (VariableDeviceConfig)any;
            if ((this.dataType != variableConfig.dataType)) {
                return false;
            } else if ((this.type != variableConfig.type)) {
                return false;
            } else if ((this.nullable != variableConfig.nullable)) {
                return false;
            } else if ((this.choices != variableConfig.choices && (this.choices == null || variableConfig.choices == null || this.choices.getClass() != variableConfig.choices.getClass() || !BeanEquality.deepEquals(this.choices, variableConfig.choices)))) {
                return false;
            } else if ((this.min != variableConfig.min && (this.min == null || variableConfig.min == null || this.min.getClass() != variableConfig.min.getClass() || !BeanEquality.deepEqualsObject(this.min, variableConfig.min)))) {
                return false;
            } else if ((this.max != variableConfig.max && (this.max == null || variableConfig.max == null || this.max.getClass() != variableConfig.max.getClass() || !BeanEquality.deepEqualsObject(this.max, variableConfig.max)))) {
                return false;
            } else if ((this.percent != variableConfig.percent && (this.percent == null || variableConfig.percent == null || !this.percent.equals(variableConfig.percent)))) {
                return false;
            } else if ((this.decimals != variableConfig.decimals && (this.decimals == null || variableConfig.decimals == null || !this.decimals.equals(variableConfig.decimals)))) {
                return false;
            } else if ((this.showMinMaxLabelsForRange != variableConfig.showMinMaxLabelsForRange)) {
                return false;
            } else if ((this.hideCurrentValueForRange != variableConfig.hideCurrentValueForRange)) {
                return false;
            } else if ((this.datePattern != variableConfig.datePattern && (this.datePattern == null || variableConfig.datePattern == null || !this.datePattern.equals(variableConfig.datePattern)))) {
                return false;
            } else if ((this.legacyFormulaVariable != variableConfig.legacyFormulaVariable)) {
                return false;
            } else if ((this.enableLiveQueryInjection != variableConfig.enableLiveQueryInjection)) {
                return false;
            } else if ((this.showChoicesAsDropdown != variableConfig.showChoicesAsDropdown)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int flag = VariableType2.getFlag();
        // Starts from DeviceConfig's hash, 1262 or 1268, instead of 1, so the inherited flag is
        // part of the result. It then mixes in fourteen fields in the same order as isEqualTo.
        int retval = super.hashCode();
        // Enum ordinals keep the hash the same across runs, but the hash changes if the constants
        // of ValueType or VariableType2 are reordered.
        retval = 31 * retval + ((this.dataType == null) ? 0 : this.dataType.ordinal());
        retval = 31 * retval + ((this.type == null) ? 0 : this.type.ordinal());
        retval = 31 * retval + (this.nullable ? 1231 : 1237);
        retval = 31 * retval + ((this.choices == null) ? 0 : this.choices.hashCode());
        // min and max rely on their own hashCode, so equal values of the same class, which
        // isEqualTo already requires, hash alike.
        retval = 31 * retval + ((this.min == null) ? 0 : this.min.hashCode());
        retval = 31 * retval + ((this.max == null) ? 0 : this.max.hashCode());
        retval = 31 * retval + ((this.percent == null) ? 0 : this.percent.hashCode());
        retval = 31 * retval + ((this.decimals == null) ? 0 : this.decimals.hashCode());
        retval = 31 * retval + (this.showMinMaxLabelsForRange ? 1231 : 1237);
        retval = 31 * retval + (this.hideCurrentValueForRange ? 1231 : 1237);
        retval = 31 * retval + ((this.datePattern == null) ? 0 : this.datePattern.hashCode());
        retval = 31 * retval + (this.legacyFormulaVariable ? 1231 : 1237);
        retval = 31 * retval + (this.enableLiveQueryInjection ? 1231 : 1237);
        retval = 31 * retval + (this.showChoicesAsDropdown ? 1231 : 1237);
        if (flag == 0) {
            Bean._DO_NOTHING(new String[2]);
        }
        return retval;
    }

    public VariableDeviceConfig(VariableDeviceConfig other, ArgumentHolder holder) {
        // The DeviceConfig copy constructor copies the inherited flag before the fields below.
        super(other, null);
        // Reads the next id from VariableType2 before copying. Only when
        // Bean.getRegistryInstance() returns null is that value plus one written back through
        // VariableType2.setId.
        int nextId = VariableType2.peekNextId();
        this.dataType = other.dataType;
        this.type = other.type;
        this.nullable = other.nullable;
        // choices goes through ListCopier.copyList and the bounds through ListCopier.copyOf with
        // Object.class. The strings, boxed values and enum constants are shared with the source.
        this.choices = (other.choices == null) ? null : ListCopier.copyList(other.choices);
        this.min = (other.min == null) ? null : ListCopier.copyOf(Object.class, other.min);
        this.max = (other.max == null) ? null : ListCopier.copyOf(Object.class, other.max);
        this.percent = other.percent;
        this.decimals = other.decimals;
        this.showMinMaxLabelsForRange = other.showMinMaxLabelsForRange;
        this.hideCurrentValueForRange = other.hideCurrentValueForRange;
        this.datePattern = other.datePattern;
        this.legacyFormulaVariable = other.legacyFormulaVariable;
        this.enableLiveQueryInjection = other.enableLiveQueryInjection;
        this.showChoicesAsDropdown = other.showChoicesAsDropdown;
        if (Bean.getRegistryInstance() == null) {
            ++nextId;
            VariableType2.setId(nextId);
        }
    }

    @MethodAnnotation
    protected void copyFields(VariableDeviceConfig other) {
        // Copies the inherited flag first, in the same order as the copy constructor. Unlike that
        // constructor, this path does not read or set the VariableType2 id.
        super.copyFields(other);
        this.dataType = other.dataType;
        this.type = other.type;
        this.nullable = other.nullable;
        this.choices = (other.choices == null) ? null : ListCopier.copyList(other.choices);
        this.min = (other.min == null) ? null : ListCopier.copyOf(Object.class, other.min);
        this.max = (other.max == null) ? null : ListCopier.copyOf(Object.class, other.max);
        this.percent = other.percent;
        this.decimals = other.decimals;
        this.showMinMaxLabelsForRange = other.showMinMaxLabelsForRange;
        this.hideCurrentValueForRange = other.hideCurrentValueForRange;
        this.datePattern = other.datePattern;
        this.legacyFormulaVariable = other.legacyFormulaVariable;
        this.enableLiveQueryInjection = other.enableLiveQueryInjection;
        this.showChoicesAsDropdown = other.showChoicesAsDropdown;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // copy() goes through the copy constructor, so it also runs the registry check and id
        // update there.
        return new VariableDeviceConfig(this, null);
    }
}
