/*
 * Describes an integer-typed custom option with optional lower and upper bounds, a mandatory flag,
 * and a slider display flag. These sit on top of the inherited CustomOptionMeta state. Both
 * equality methods compare the superclass state first, then each field in declaration order, and
 * stop at the first difference. Copying reuses the superclass copy path, then copies the four
 * fields. createOptions returns the shared RangeValidator.INSTANCE.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.Visibility;

@TypeInfo(group = "DataManagerApi", value = "IntegerCustomOptionMeta", description = "Integer")
public class IntegerCustomOptionMeta extends CustomOptionMeta {

    /**
     * Null by default. Equality treats null as different from every number, and hashing counts
     * null as 0.
     */
    @ColumnSpec(type = FieldType2.NUMBER, label = "Minimum value", description = "The minimum value allowed for the option value", requirement = @RestRequirementOptions(hint = "Enter Index", requirement = Requirement.OPTIONAL))
    public Long numMin = null;
    /**
     * Same null handling as numMin. No code here checks that numMax is at least numMin.
     */
    @ColumnSpec(type = FieldType2.NUMBER, label = "Maximum value", description = "The maximum value allowed for the option value", requirement = @RestRequirementOptions(hint = "Enter Index", requirement = Requirement.OPTIONAL))
    public Long numMax = null;
    @ColumnSpec(label = "Mandatory")
    public boolean mandatory;
    /**
     * The dependency entries name both numMin and numMax with the NOT_EMPTY operator. The field
     * itself is a plain boolean, defaulting to false, and equality compares it like any other
     * field.
     */
    @ColumnSpec(label = "Show as slider", visibility = Visibility.ALL, dependencies = {
            @RestParameter(name = "numMin", matchMode = ConditionOperator.NOT_EMPTY), @RestParameter(name = "numMax", matchMode = ConditionOperator.NOT_EMPTY)})
    public boolean showAsSlider;

    public IntegerCustomOptionMeta() {
    }

    /**
     * Sets only the inherited name; both bounds stay null and both flags stay false.
     */
    public IntegerCustomOptionMeta(String name) {
        this.name = name;
    }

    @Override
    public FieldKind createOptions() {
        // Each call returns the same RangeValidator.INSTANCE.
        return RangeValidator.INSTANCE;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualToNested(Bean other, NullResultPolicy nullResult) {
        if (!super.isEqualToNested(other, nullResult)) {
            return false;
        }
        IntegerCustomOptionMeta that = (IntegerCustomOptionMeta) other;
        // Bounds are compared with Long.equals, not by reference. So two separately boxed values
        // of 100 match, while null against 100 does not.
        if (this.numMin != that.numMin && (this.numMin == null || that.numMin == null || !this.numMin.equals(that.numMin))) {
            return false;
        }
        if (this.numMax != that.numMax && (this.numMax == null || that.numMax == null || !this.numMax.equals(that.numMax))) {
            return false;
        }
        if (this.mandatory != that.mandatory) {
            return false;
        }
        if (this.showAsSlider != that.showAsSlider) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean other) {
        if (!super.isEqualTo(other)) {
            return false;
        }
        IntegerCustomOptionMeta that = (IntegerCustomOptionMeta) other;
        // Same field rules as the nested comparison; the policy affects only the superclass call.
        if (this.numMin != that.numMin && (this.numMin == null || that.numMin == null || !this.numMin.equals(that.numMin))) {
            return false;
        }
        if (this.numMax != that.numMax && (this.numMax == null || that.numMax == null || !this.numMax.equals(that.numMax))) {
            return false;
        }
        if (this.mandatory != that.mandatory) {
            return false;
        }
        if (this.showAsSlider != that.showAsSlider) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        com.quarelia.bean.BeanSupport[] beans = FirstModeListener.getOptions();
        // The fields are folded in with the usual multiply-by-31 pattern. Example: with a super
        // hash of 0, both bounds null, and mandatory false, result is ((0*31+0)*31+0)*31+1237,
        // times 31, which is 1183831.
        int result = ((((((super.hashCode() * 31) + (this.numMin == null ? 0 : this.numMin.hashCode())) * 31) + (this.numMax == null ? 0 : this.numMax.hashCode())) * 31) + (this.mandatory ? 1231 : 1237)) * 31;
        int result2 = result + (this.showAsSlider ? 1231 : 1237);
        if (beans != null) {
            Bean.resetStrings(new String[3]);
        }
        return result2;
    }

    public IntegerCustomOptionMeta(IntegerCustomOptionMeta that, ArgumentHolder g) {
        super(that, null);
        // Long is immutable, so the copy sharing these references cannot see later changes made
        // through the source.
        this.numMin = that.numMin;
        this.numMax = that.numMax;
        this.mandatory = that.mandatory;
        this.showAsSlider = that.showAsSlider;
    }

    @MethodAnnotation
    protected void copyFields(IntegerCustomOptionMeta from) {
        // The cast makes the call use the superclass overload, so inherited fields are copied
        // before the four declared here.
        super.copyFields((CustomOptionMeta) from);
        this.numMin = from.numMin;
        this.numMax = from.numMax;
        this.mandatory = from.mandatory;
        this.showAsSlider = from.showAsSlider;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Uses the copy constructor with a null ArgumentHolder.
        return new IntegerCustomOptionMeta(this, null);
    }
}
