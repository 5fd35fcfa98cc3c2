/*
 * A bean holding tab stop positions and a tab size. Unlike the option classes, it extends Bean
 * directly, so equality and hashing start from its own two fields alone. The array passed to the
 * constructors is stored as given, while copies clone it.
 */
package com.quarelia;

import java.util.Arrays;

import com.quarelia.bean.Bean;
import com.quarelia.bean.Marker;

@Marker
public class TabStopOption extends Bean<TabStopOption> {

    /**
     * The tab size used when only breakpoints are given.
     */
    public static final int DEFAULT_TAB_SIZE = 8;
    public int[] breakpoints;
    public int tabSize;

    @Deprecated
    public TabStopOption() {
    }

    public TabStopOption(final int[] breakpoints) {
        this(breakpoints, DEFAULT_TAB_SIZE);
    }

    public TabStopOption(final int[] breakpoints, final int tabSize) {
        // The array is kept by reference, so later changes the caller makes to it show up in this
        // bean.
        this.breakpoints = breakpoints;
        this.tabSize = tabSize;
    }


    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean equalsFiltered(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
        final TabStopOption other = (TabStopOption) obj;
        // Arrays are compared element by element through BeanUtils3 with the filter policy. Two
        // null arrays are equal, and a null array never equals a non-null one.
        if (this.breakpoints != other.breakpoints && (this.breakpoints == null || other.breakpoints == null || !com.quarelia.bean.BeanUtils3.equalsWithFilter(this.breakpoints, other.breakpoints, filterForNested))) return false;
        if (this.tabSize != other.tabSize) return false;
        return true;
    }


    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean equalsDeep(com.quarelia.bean.Bean obj) {
        final TabStopOption other = (TabStopOption) obj;
        if (this.breakpoints != other.breakpoints && (this.breakpoints == null || other.breakpoints == null || !com.quarelia.bean.BeanUtils3.equalsDeep(this.breakpoints, other.breakpoints))) return false;
        if (this.tabSize != other.tabSize) return false;
        return true;
    }


    @Override
    @com.quarelia.bean.MethodAnnotation
    public int hashCode() {
        // Arrays.hashCode hashes the contents and gives 0 for null. For breakpoints {4} and
        // tabSize 8 this gives 31*1+35 = 66, then 31*66+8 = 2054.
        int result = 1;
        result = 31 * result + Arrays.hashCode(breakpoints);
        result = 31 * result + tabSize;
        return result;
    }

    public TabStopOption(TabStopOption copyFrom, com.quarelia.bean.ArgumentHolder parameterTypeTrick) {
        // Clones the array so the copy and the source never share breakpoints.
        this.breakpoints = copyFrom.breakpoints == null ? null : copyFrom.breakpoints.clone();
        this.tabSize = copyFrom.tabSize;
    }

    @com.quarelia.bean.MethodAnnotation
    protected void copyFields(TabStopOption copyFrom) {
        this.breakpoints = copyFrom.breakpoints == null ? null : copyFrom.breakpoints.clone();
        this.tabSize = copyFrom.tabSize;
    }


    @Override
    @com.quarelia.bean.MethodAnnotation
    public com.quarelia.bean.Bean copy() {
        return new TabStopOption(this, null);
    }

}
