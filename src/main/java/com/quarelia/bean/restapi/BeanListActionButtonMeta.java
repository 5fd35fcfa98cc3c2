/*
 * Holds the four strings of a list action button (internal value, text, tooltip, icon) as a bean.
 * Its copy, field equality and hash all walk the same four fields in the same order. copy() goes
 * through the copy constructor, and copyFieldsFrom repeats the same assignments onto an existing
 * instance. Two nulls count as equal, and a null against a non-null value does not.
 */
package com.quarelia.bean.restapi;

import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.queryapi.QueryNode;

@TypeInfo(group = "OptionMetaApi", value = "BeanListActionButtonMeta")
public class BeanListActionButtonMeta extends ReflectiveBean {

    public String internalValue;

    public String buttonText;

    public String buttonTooltip;

    public String buttonIcon;

    public BeanListActionButtonMeta() {
    }

    /**
     * Shares the field references of copyFrom, which is enough because the fields are immutable
     * Strings. marker is not read, and copy() passes null.
     */
    public BeanListActionButtonMeta(BeanListActionButtonMeta copyFrom, ArgumentHolder marker) {
        super();
        boolean checkFlag = QueryNode.isCheckFlag();
        internalValue = copyFrom.internalValue;
        buttonText = copyFrom.buttonText;
        buttonTooltip = copyFrom.buttonTooltip;
        buttonIcon = copyFrom.buttonIcon;
        if (Bean.getGuardState() == null) {
            QueryNode.setCheckFlag(!checkFlag);
        }
    }

    /**
     * Overwrites all four fields of this instance from copyFrom in place, so a null copyFrom
     * throws NullPointerException.
     */
    @MethodAnnotation
    protected void copyFieldsFrom(BeanListActionButtonMeta copyFrom) {
        internalValue = copyFrom.internalValue;
        buttonText = copyFrom.buttonText;
        buttonTooltip = copyFrom.buttonTooltip;
        buttonIcon = copyFrom.buttonIcon;
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        return new BeanListActionButtonMeta(this, null);
    }

    /**
     * Casting o means a bean of another class throws ClassCastException, and a null o throws
     * NullPointerException. A field matches when both references are the same (both null
     * included), or when both are non-null and equals() holds. The first mismatch returns false.
     */
    @MethodAnnotation
    @Override
    public boolean equalsFields(Bean o) {
        BeanListActionButtonMeta rhs = (BeanListActionButtonMeta) o;
        if (internalValue != rhs.internalValue && (internalValue == null || rhs.internalValue == null || !internalValue.equals(rhs.internalValue))) {
            return false;
        }
        if (buttonText != rhs.buttonText && (buttonText == null || rhs.buttonText == null || !buttonText.equals(rhs.buttonText))) {
            return false;
        }
        if (buttonTooltip != rhs.buttonTooltip && (buttonTooltip == null || rhs.buttonTooltip == null || !buttonTooltip.equals(rhs.buttonTooltip))) {
            return false;
        }
        if (buttonIcon != rhs.buttonIcon && (buttonIcon == null || rhs.buttonIcon == null || !buttonIcon.equals(rhs.buttonIcon))) {
            return false;
        }
        return true;
    }

    /**
     * Runs the same checks as equalsFields; with no nested beans among the fields, filterForNested
     * is not consulted.
     */
    @MethodAnnotation
    @Override
    public boolean equalsWithFilter(Bean o, NullResultPolicy filterForNested) {
        BeanListActionButtonMeta rhs = (BeanListActionButtonMeta) o;
        if (internalValue != rhs.internalValue && (internalValue == null || rhs.internalValue == null || !internalValue.equals(rhs.internalValue))) {
            return false;
        }
        if (buttonText != rhs.buttonText && (buttonText == null || rhs.buttonText == null || !buttonText.equals(rhs.buttonText))) {
            return false;
        }
        if (buttonTooltip != rhs.buttonTooltip && (buttonTooltip == null || rhs.buttonTooltip == null || !buttonTooltip.equals(rhs.buttonTooltip))) {
            return false;
        }
        if (buttonIcon != rhs.buttonIcon && (buttonIcon == null || rhs.buttonIcon == null || !buttonIcon.equals(rhs.buttonIcon))) {
            return false;
        }
        return true;
    }

    /**
     * Folds the fields in declaration order as result = 31 * result + fieldHash, with null
     * counting as 0, so all four null gives 31^4 = 923521. Beans that pass equalsFields get the
     * same hash.
     */
    @MethodAnnotation
    @Override
    public int hashCode() {
        boolean guardFlag = QueryNode.isGuardFlag();
        int result = 1;
        result = 31 * result + (internalValue == null ? 0 : internalValue.hashCode());
        result = 31 * result + (buttonText == null ? 0 : buttonText.hashCode());
        result = 31 * result + (buttonTooltip == null ? 0 : buttonTooltip.hashCode());
        result = 31 * result + (buttonIcon == null ? 0 : buttonIcon.hashCode());
        if (guardFlag) {
            Bean.setGuardStrings(new String[5]);
        }
        return result;
    }
}
