/*
 * Holds a dashboard's list of AdminDashboardSection entries and an error message on top of the
 * AdminCategoryItem state, and gives the class its own equality, hashing and copying. Each of
 * these calls the superclass version first and then handles the two local fields. The list is
 * treated as a nested value, compared through BeanUtils3.getField, while errorMsg is compared as a
 * plain string. Both context hooks are empty, so reading from or writing to a RefreshOwner leaves
 * this object unchanged.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

import java.util.ArrayList;

@TypeInfo(value = "DashboardCategoryItemOptions", group = "WelcomeApp")
public class DashboardOptions extends AdminCategoryItem<DashboardOptions> {

	/**
	 * Starts as an empty list, but can be set to null; every method below handles that case.
	 */
	public ArrayList<AdminDashboardSection> sections = new ArrayList<AdminDashboardSection>();
	public String errorMsg;

	public DashboardOptions() {
	}

	/**
	 * Both context hooks are empty, so refreshOwner is never read and no field changes.
	 */
	@Override
	public void readFromContext(RefreshOwner refreshOwner) { }

	@Override
	public void writeToContext(RefreshOwner refreshOwner) { }

    /**
     * Compares this DashboardOptions instance with another for filtered equality.
     *
     * @param obj             the object to compare with
     * @param filterForNested the filter for nested comparisons
     * @return true if equal, false otherwise
     */
    @Override
    @MethodAnnotation
    public boolean isEqualToFiltered(Bean obj, NullResultPolicy filterForNested) {
        // A false result from the superclass returns before the cast, so the cast below only runs
        // after the inherited fields match.
        if (!super.isEqualToFiltered(obj, filterForNested)) return false;
        DashboardOptions bean = (DashboardOptions) obj;
        // Same reference, including both null, skips the block. One null side means unequal.
        // Otherwise the runtime list classes must match exactly, so an ArrayList and a subclass of
        // it compare unequal before BeanUtils3.getField is asked.
        if (sections != bean.sections) {
            if (sections == null) return false;
            if (bean.sections == null) return false;
            Class c1 = sections.getClass();
            Class c2 = bean.sections.getClass();
            if (c1 != c2) return false;
            if (!BeanUtils3.getField(sections, bean.sections, filterForNested)) return false;
        }
        // Null-safe string comparison: both null, or the same reference, counts as equal.
        if (errorMsg != bean.errorMsg) {
            if (errorMsg == null) return false;
            if (bean.errorMsg == null) return false;
            if (!errorMsg.equals(bean.errorMsg)) return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        if (!super.isEqualTo(obj)) return false;
        DashboardOptions bean = (DashboardOptions) obj;
        if (sections != bean.sections) {
            if (sections == null) return false;
            if (bean.sections == null) return false;
            Class c1 = sections.getClass();
            Class c2 = bean.sections.getClass();
            if (c1 != c2) return false;
            // Same checks as the filtered version, but BeanUtils3.getField is called without the
            // nested filter.
            if (!BeanUtils3.getField(sections, bean.sections)) return false;
        }
        if (errorMsg != bean.errorMsg) {
            if (errorMsg == null) return false;
            if (bean.errorMsg == null) return false;
            if (!errorMsg.equals(bean.errorMsg)) return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int ret = super.hashCode();
        // With super hash h, null sections and null errorMsg, the result is h*31*31 = 961h.
        ret = ret * 31 + (this.sections == null ? 0 : this.sections.hashCode());
        ret = ret * 31 + (this.errorMsg == null ? 0 : this.errorMsg.hashCode());
        return ret;
    }

    /**
     * marker is not read; the extra parameter only selects this copying overload.
     */
    public DashboardOptions(DashboardOptions copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        this.sections = copyFrom.sections == null ? null : ListCopier.copy(copyFrom.sections);
        this.errorMsg = copyFrom.errorMsg;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(DashboardOptions copyFrom) {
        super.copyFieldsFrom(copyFrom);
        // A null list stays null; otherwise the field gets ListCopier.copy's result instead of
        // sharing copyFrom's reference.
        this.sections = copyFrom.sections == null ? null : ListCopier.copy(copyFrom.sections);
        this.errorMsg = copyFrom.errorMsg;
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        // Runs the copying constructor, so the superclass part and both local fields are copied in
        // one step.
        return new DashboardOptions(this, null);
    }

}
