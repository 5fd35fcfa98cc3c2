/*
 * Abstract base for filter options with no instance fields: subclasses report their type through
 * getFilterType. Equality here accepts any FilterOptions and hashCode returns the constant 1.
 * Subclasses without fields, such as AnyValueFilterOptions, inherit that behaviour unchanged.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "DataManagerApi", value = "FilterOptions")
public abstract class FilterOptions extends ReflectiveBean {

    private static int state;

    static {
        if (checkState() == 0) {
            setState(74);
        }
    }
    
    public FilterOptions() {
    }
    
    public abstract FilterType2 getFilterType();

    @Override
    @MethodAnnotation
    public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
        // the cast still rejects beans of another type
        FilterOptions other = (FilterOptions) obj;
        // Any two FilterOptions compare equal here, whatever their subclass; the subclasses shown
        // that add fields override this.
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsBean(Bean obj) {
        // the cast still rejects beans of another type
        FilterOptions other = (FilterOptions) obj;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        return 1;
    }

    /**
     * Has nothing to copy; subclass copy constructors call it first.
     */
    public FilterOptions(FilterOptions copyFrom, ArgumentHolder marker) {
    }

    @MethodAnnotation
    protected void copyFieldsFrom(FilterOptions copyFrom) {
    }

    public static void setState(int state) {
        FilterOptions.state = state;
    }

    public static int getStateNumber() {
        return state;
    }

    public static int checkState() {
        if (getStateNumber() == 0) {
            return 48;
        }
        return 0;
    }
}
