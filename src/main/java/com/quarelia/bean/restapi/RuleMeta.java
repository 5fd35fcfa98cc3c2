/*
 * Stores one rule: an option name, a condition and a value limited by @AllowedTypes to strings,
 * numbers, booleans or lists. Copying passes a non-null value through ListCopier. Equality
 * compares the condition by identity and the value deeply, requiring the exact same class.
 */
package com.quarelia.bean.restapi;

import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;

import java.util.ArrayList;

@TypeInfo(group = "OptionMetaApi", value = "RuleMeta")
public class RuleMeta extends ReflectiveBean {

    public String optionName;

    public ConditionOperator condition;

    /**
     * Typed as Object so one field can hold any of the allowed kinds; readers must check its class
     * before use.
     */
    @AllowedTypes({String.class, Number.class, Boolean.class, ArrayList.class})
    public Object value;

    public RuleMeta() {
    }

    public RuleMeta(RuleMeta copyFrom, ArgumentHolder marker) {
        super();
        ConditionOperator.getGuardStrings();
        optionName = copyFrom.optionName;
        condition = copyFrom.condition;
        value = copyFrom.value == null ? null : ListCopier.copy(Object.class, copyFrom.value);
        if (Bean.getGuardState() == null) {
            ConditionOperator.setGuardStrings(new String[4]);
        }
    }

    /**
     * Takes the three fields from copyFrom onto this instance, passing a non-null value through
     * ListCopier.copy.
     */
    @MethodAnnotation
    protected void copyFieldsFrom(RuleMeta copyFrom) {
        optionName = copyFrom.optionName;
        condition = copyFrom.condition;
        value = copyFrom.value == null ? null : ListCopier.copy(Object.class, copyFrom.value);
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        return new RuleMeta(this, null);
    }

    /**
     * condition must be the very same reference, and equals() is not called on it. value matches
     * when both are the same reference, or when both are non-null, of exactly the same class and
     * pass BeanUtils3.deepEquals. So an Integer 1 never equals a Long 1.
     */
    @MethodAnnotation
    @Override
    public boolean equalsFields(Bean o) {
        RuleMeta rhs = (RuleMeta) o;
        if (optionName != rhs.optionName && (optionName == null || rhs.optionName == null || !optionName.equals(rhs.optionName))) {
            return false;
        }
        if (condition != rhs.condition) {
            return false;
        }
        if (value != rhs.value && (value == null || rhs.value == null || value.getClass() != rhs.value.getClass() || !BeanUtils3.deepEquals(value, rhs.value))) {
            return false;
        }
        return true;
    }

    /**
     * Works like equalsFields, with filterForNested handed to the deep comparison of value.
     */
    @MethodAnnotation
    @Override
    public boolean equalsWithFilter(Bean o, NullResultPolicy filterForNested) {
        RuleMeta rhs = (RuleMeta) o;
        if (optionName != rhs.optionName && (optionName == null || rhs.optionName == null || !optionName.equals(rhs.optionName))) {
            return false;
        }
        if (condition != rhs.condition) {
            return false;
        }
        if (value != rhs.value && (value == null || rhs.value == null || value.getClass() != rhs.value.getClass() || !BeanUtils3.deepEquals(value, rhs.value, filterForNested))) {
            return false;
        }
        return true;
    }

    /**
     * Folds optionName, condition.ordinal() and value.hashCode() as result = 31 * result + part,
     * with a null field counting as 0. All three null gives 29791.
     */
    @MethodAnnotation
    @Override
    public int hashCode() {
        String[] guardStrings = ConditionOperator.getGuardStrings();
        int result = 1;
        result = 31 * result + (optionName == null ? 0 : optionName.hashCode());
        result = 31 * result + (condition == null ? 0 : condition.ordinal());
        result = 31 * result + (value == null ? 0 : value.hashCode());
        if (guardStrings == null) {
            Bean.setGuardStrings(new String[5]);
        }
        return result;
    }
}
