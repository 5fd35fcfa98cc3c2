/*
 * Holds one view's definition: viewName, invalidReason and four nested beans, viewOptions,
 * autoPaneOptions, viewApiManifest and viewContext. Copying rebuilds each nested bean through its
 * own copy constructor, so a copy never shares nested instances with its source, while the two
 * String fields are shared. equalsNested hands nested beans to BeanUtils3.beansEqual with the
 * caller's filter, whereas equalsValue calls each nested bean's own equalsValue. hashCode combines
 * all six fields in declaration order.
 */
package com.quarelia.standardviews;

import com.quarelia.AutoPaneOptions;
import com.quarelia.CustomViewContext;
import com.quarelia.ViewApiManifest;
import com.quarelia.ViewOptions2;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanType;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

@BeanType
public class ViewDefinition extends Bean<ViewDefinition> {
    public String viewName;
    /**
     * Stays null until set; unlike autoPaneOptions, the default constructor does not create one.
     */
    public ViewOptions2 viewOptions = null;
    public AutoPaneOptions autoPaneOptions;
    public ViewApiManifest viewApiManifest;
    public String invalidReason;
    public CustomViewContext viewContext;

    /**
     * A new definition has only autoPaneOptions filled. viewName, invalidReason and the other
     * three nested beans are null.
     */
    public ViewDefinition() {
        this.autoPaneOptions = new AutoPaneOptions();
    }

    /**
     * Each non-null nested bean is rebuilt with its own (copyFrom, marker) constructor and a null
     * marker, the same form copy() uses here, and a null field stays null.
     */
    public ViewDefinition(ViewDefinition copyFrom, ArgumentHolder marker) {
        int[] scratch = AbstractStatefulItem.getScratch();
        this.viewName = copyFrom.viewName;

        this.viewOptions = copyFrom.viewOptions == null
                ? null
                : new ViewOptions2(copyFrom.viewOptions, null);

        this.autoPaneOptions = copyFrom.autoPaneOptions == null
                ? null
                : new AutoPaneOptions(copyFrom.autoPaneOptions, null);

        this.viewApiManifest = copyFrom.viewApiManifest == null
                ? null
                : new ViewApiManifest(copyFrom.viewApiManifest, null);

        // Strings are immutable, so sharing the reference is enough.
        this.invalidReason = copyFrom.invalidReason;

        this.viewContext = copyFrom.viewContext == null
                ? null
                : new CustomViewContext(copyFrom.viewContext, null);

        if (Bean.getStateFlags() == null) {
            AbstractStatefulItem.setScratch(new int[5]);
        }
    }

    /**
     * Overwrites every field from copyFrom with the same null-preserving nested copies as the copy
     * constructor. It replaces this bean's existing nested objects rather than updating them.
     */
    @MethodAnnotation
    protected void copyValuesFrom(ViewDefinition copyFrom) {
        this.viewName = copyFrom.viewName;

        this.viewOptions = copyFrom.viewOptions == null
                ? null
                : new ViewOptions2(copyFrom.viewOptions, null);

        this.autoPaneOptions = copyFrom.autoPaneOptions == null
                ? null
                : new AutoPaneOptions(copyFrom.autoPaneOptions, null);

        this.viewApiManifest = copyFrom.viewApiManifest == null
                ? null
                : new ViewApiManifest(copyFrom.viewApiManifest, null);

        this.invalidReason = copyFrom.invalidReason;

        this.viewContext = copyFrom.viewContext == null
                ? null
                : new CustomViewContext(copyFrom.viewContext, null);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new ViewDefinition(this, null);
    }

    /**
     * For each field, identical references (both null included) pass, one null fails, and
     * otherwise the pair is compared. Nested beans go to BeanUtils3.beansEqual with
     * filterForNested, and the two strings use equals. The first differing field ends the check.
     */
    @Override
    @MethodAnnotation
    public boolean equalsNested(Bean other, NullResultPolicy filterForNested) {
        ViewDefinition simpleviewdefinition = (ViewDefinition) other;
        if (this.viewName != simpleviewdefinition.viewName && (this.viewName == null || simpleviewdefinition.viewName == null || !this.viewName.equals(simpleviewdefinition.viewName))) {
            return false;
        }
        if (this.viewOptions != simpleviewdefinition.viewOptions && (this.viewOptions == null || simpleviewdefinition.viewOptions == null || !BeanUtils3.beansEqual(this.viewOptions, simpleviewdefinition.viewOptions, filterForNested))) {
            return false;
        }
        if (this.autoPaneOptions != simpleviewdefinition.autoPaneOptions && (this.autoPaneOptions == null || simpleviewdefinition.autoPaneOptions == null || !BeanUtils3.beansEqual(this.autoPaneOptions, simpleviewdefinition.autoPaneOptions, filterForNested))) {
            return false;
        }
        if (this.viewApiManifest != simpleviewdefinition.viewApiManifest && (this.viewApiManifest == null || simpleviewdefinition.viewApiManifest == null || !BeanUtils3.beansEqual(this.viewApiManifest, simpleviewdefinition.viewApiManifest, filterForNested))) {
            return false;
        }
        if (this.invalidReason != simpleviewdefinition.invalidReason && (this.invalidReason == null || simpleviewdefinition.invalidReason == null || !this.invalidReason.equals(simpleviewdefinition.invalidReason))) {
            return false;
        }
        if (this.viewContext != simpleviewdefinition.viewContext && (this.viewContext == null || simpleviewdefinition.viewContext == null || !BeanUtils3.beansEqual(this.viewContext, simpleviewdefinition.viewContext, filterForNested))) {
            return false;
        }
        return true;
    }

    /**
     * Follows the same field order and null rules as equalsNested, but nested beans compare
     * through their own equalsValue and no filter is applied.
     */
    @Override
    @MethodAnnotation
    public boolean equalsValue(Bean other) {
        ViewDefinition simpleviewdefinition = (ViewDefinition) other;
        if (this.viewName != simpleviewdefinition.viewName && (this.viewName == null || simpleviewdefinition.viewName == null || !this.viewName.equals(simpleviewdefinition.viewName))) {
            return false;
        }
        if (this.viewOptions != simpleviewdefinition.viewOptions && (this.viewOptions == null || simpleviewdefinition.viewOptions == null || !this.viewOptions.equalsValue(simpleviewdefinition.viewOptions))) {
            return false;
        }
        if (this.autoPaneOptions != simpleviewdefinition.autoPaneOptions && (this.autoPaneOptions == null || simpleviewdefinition.autoPaneOptions == null || !this.autoPaneOptions.equalsValue(simpleviewdefinition.autoPaneOptions))) {
            return false;
        }
        if (this.viewApiManifest != simpleviewdefinition.viewApiManifest && (this.viewApiManifest == null || simpleviewdefinition.viewApiManifest == null || !this.viewApiManifest.equalsValue(simpleviewdefinition.viewApiManifest))) {
            return false;
        }
        if (this.invalidReason != simpleviewdefinition.invalidReason && (this.invalidReason == null || simpleviewdefinition.invalidReason == null || !this.invalidReason.equals(simpleviewdefinition.invalidReason))) {
            return false;
        }
        if (this.viewContext != simpleviewdefinition.viewContext && (this.viewContext == null || simpleviewdefinition.viewContext == null || !this.viewContext.equalsValue(simpleviewdefinition.viewContext))) {
            return false;
        }
        return true;
    }

    /**
     * Folds six fields in declaration order with multiplier 31, and a null field adds 0.
     * Intermediate values wrap on int overflow. For example, if viewName "a" (hash 97) is the only
     * non-null field, 31*1+97=128, then 128*31^5 wraps to -630435968.
     */
    @Override
    @MethodAnnotation
    public int hashCode() {
        int[] scratch = AbstractStatefulItem.getScratch();
        int result = 1;
        result = 31 * result + (this.viewName == null ? 0 : this.viewName.hashCode());
        result = 31 * result + (this.viewOptions == null ? 0 : this.viewOptions.hashCode());
        result = 31 * result + (this.autoPaneOptions == null ? 0 : this.autoPaneOptions.hashCode());
        result = 31 * result + (this.viewApiManifest == null ? 0 : this.viewApiManifest.hashCode());
        result = 31 * result + (this.invalidReason == null ? 0 : this.invalidReason.hashCode());
        result = 31 * result + (this.viewContext == null ? 0 : this.viewContext.hashCode());
        if (scratch == null) {
            Bean.setStateFlags(new String[2]);
        }
        return result;
    }
}
