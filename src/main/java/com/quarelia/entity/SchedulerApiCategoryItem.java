/*
 * Admin category item with no fields of its own. Reading from and writing to the refresh context
 * do nothing, and copying carries over only what AdminCategoryItem holds.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.ValidationException;

@TypeInfo(value = "SchedulerApiCategoryItemOptions", group = "WelcomeApp")
public class SchedulerApiCategoryItem extends AdminCategoryItem<SchedulerApiCategoryItem> {

    public SchedulerApiCategoryItem() {
        super();
    }

    /**
     * Empty, so a read leaves all inherited state as it was.
     */
    @Override
    public void readFromContext(RefreshOwner refreshOwner) {

    }

    /**
     * Empty, so saving never changes the RefreshOwner and never throws the declared
     * ValidationException.
     */
    @Override
    public void writeToContext(RefreshOwner refreshOwner) throws ValidationException {

    }

    /**
     * The marker is ignored; the parent copies its fields.
     */
    public SchedulerApiCategoryItem(SchedulerApiCategoryItem copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(SchedulerApiCategoryItem copyFrom) {
        super.copyFieldsFrom(copyFrom);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new SchedulerApiCategoryItem(this, null);
    }
}
