/*
 * Holds one named tab and its ordered list of block view configurations, and finds views by name
 * ignoring case. Equality, hashing and copying each handle tabName and blockViews field by field.
 * The two equalsBean overloads differ only in whether a NestedFilter is passed on to the list
 * comparison.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;

@TypeInfo(group = "DataManagerApi", value = "BlockViewsTabConfig")
public class BlockViewsTabConfig extends ReflectiveBean {

    public String tabName;
    public ArrayList<BlockViewConfig> blockViews = new ArrayList<>();

    public BlockViewsTabConfig() {
    }

    /**
     * Goes through ValueUtils.equalIgnoreCase, so a view with a null viewName is handed to that
     * helper and not dereferenced here.
     */
    public boolean hasMatchingView(final String viewName) {
        return blockViews.stream().anyMatch(v -> ValueUtils.equalIgnoreCase(v.viewName, viewName));
    }

    /**
     * Calls equalsIgnoreCase on each view's own name, so a view with a null viewName throws
     * NullPointerException. With several matches findAny may return any of them, and with no match
     * the result is null.
     */
    public BlockViewConfig findView(String viewName) {
        return blockViews.stream()
                .filter(v -> v.viewName.equalsIgnoreCase(viewName))
                .findAny()
                .orElse(null);
    }

    @Override
    @MethodAnnotation
    public boolean equalsBean(Bean obj, NestedFilter filterForNested) {
        BlockViewsTabConfig other = (BlockViewsTabConfig) obj;
        // Names compare case-sensitively and null-safely: two nulls are equal, and a single null
        // is not. obj must be a non-null BlockViewsTabConfig, or the cast or the field read
        // throws.
        if (tabName != other.tabName && (tabName == null || other.tabName == null || !tabName.equals(other.tabName))) {
            return false;
        }
        // Lists are equal if they are the same instance, or if both are non-null, of one runtime
        // class, and equal per BeanUtils3.listsEqual.
        if (blockViews != other.blockViews && (blockViews == null || other.blockViews == null
                || blockViews.getClass() != other.blockViews.getClass()
                || !BeanUtils3.listsEqual(blockViews, other.blockViews, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsBean(Bean obj) {
        BlockViewsTabConfig other = (BlockViewsTabConfig) obj;
        if (tabName != other.tabName && (tabName == null || other.tabName == null || !tabName.equals(other.tabName))) {
            return false;
        }
        if (blockViews != other.blockViews && (blockViews == null || other.blockViews == null
                || blockViews.getClass() != other.blockViews.getClass()
                || !BeanUtils3.listsEqual(blockViews, other.blockViews))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Example: a null tabName and an empty blockViews give (31 + 0) * 31 + 1 = 962, since an
        // empty list hashes to 1.
        return (1 * 31 + (tabName == null ? 0 : tabName.hashCode())) * 31
                + (blockViews == null ? 0 : blockViews.hashCode());
    }

    public BlockViewsTabConfig(BlockViewsTabConfig copyFrom, CopyMarker marker) {
        tabName = copyFrom.tabName;
        blockViews = copyFrom.blockViews == null ? null : ListCopier.copy(copyFrom.blockViews);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(BlockViewsTabConfig copyFrom) {
        tabName = copyFrom.tabName;
        blockViews = copyFrom.blockViews == null ? null : ListCopier.copy(copyFrom.blockViews);
    }

    @Override
    @MethodAnnotation
    public Bean deepCopy() {
        return new BlockViewsTabConfig(this, null);
    }
}
