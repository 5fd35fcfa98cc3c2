/*
 * Extends the sub-app descriptor with one flag for opening the item as top-level page navigation.
 * The flag is layered onto each inherited equality, hash and copy operation, and the parent
 * version always runs first.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.TypeInfo;

@TypeInfo( value = "CustomHandlingCategoryItemDescription", group = "WelcomeApp" )
public class CustomHandlingItem extends SubAppDescriptor {

    public boolean openAsTopLevelPageNagivation;

    public CustomHandlingItem() {
    }

    public CustomHandlingItem(ModelItem category, String key, String title, String description, String icon, boolean openAsTopLevelPageNagivation) {
        super(category, key, title, description, icon);
        this.openAsTopLevelPageNagivation = openAsTopLevelPageNagivation;
    }

    @Override
    @GeneratedCode
    public boolean beanEquals(Bean obj, BeanFilter filterForNested) {
        // The inherited fields decide first, and the flag is compared only when all of them match.
        if (!super.beanEquals(obj, filterForNested)) {
            return false;
        }
        CustomHandlingItem other = (CustomHandlingItem) obj;
        if (openAsTopLevelPageNagivation != other.openAsTopLevelPageNagivation) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedCode
    public boolean beanEquals(Bean obj) {
        if (!super.beanEquals(obj)) {
            return false;
        }
        CustomHandlingItem other = (CustomHandlingItem) obj;
        if (openAsTopLevelPageNagivation != other.openAsTopLevelPageNagivation) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedCode
    public int hashCode() {
        // Uses 1231 for true and 1237 for false, the same constants as Boolean.hashCode. With a
        // parent hash of 10 and the flag set, the result is 10 * 31 + 1231 = 1541.
        return super.hashCode() * 31 + (openAsTopLevelPageNagivation ? 1231 : 1237);
    }

    public CustomHandlingItem(CustomHandlingItem copyFrom, CopyMarker marker) {
        // The parent copy constructor fills the inherited fields before the flag is copied.
        super(copyFrom, null);
        openAsTopLevelPageNagivation = copyFrom.openAsTopLevelPageNagivation;
    }

    @GeneratedCode
    protected void assignFrom(CustomHandlingItem copyFrom) {
        super.assignFrom(copyFrom);
        openAsTopLevelPageNagivation = copyFrom.openAsTopLevelPageNagivation;
    }

    @Override
    @GeneratedCode
    public Bean deepCopy() {
        return new CustomHandlingItem(this, null);
    }
}
