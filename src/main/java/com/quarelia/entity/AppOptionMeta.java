/*
 * Holds an app type together with a list of option metadata beans, and supplies the equality, hash
 * and copy operations the bean framework calls on it. Both equality methods compare the type by
 * identity and the list by class and then element by element; only one of them passes a filter
 * down to the nested beans. The copy constructor, assignFrom and deepCopy copy the fields the same
 * way, and a null list stays null.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCompare;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanLists;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.BeanOptionMeta;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;

@TypeInfo( value = "AppBeanOptionMeta", group = "WelcomeApp" )
public class AppOptionMeta extends ReflectiveBean{
    
    @FieldTagThree
    public AppType type;
    
    public ArrayList<BeanOptionMeta> optionMetaList;
    
    public AppOptionMeta(){
    }

    @Override
    @GeneratedCode
    public boolean beanEquals(Bean obj, BeanFilter filterForNested) {
        // The cast assumes callers pass another AppOptionMeta; any other bean type throws
        // ClassCastException.
        AppOptionMeta other = (AppOptionMeta) obj;
        if (type != other.type) {
            return false;
        }
        // The lists match when they are the same reference, or when both are non-null, of the same
        // concrete class and equal element by element; a null list never equals a non-null one.
        if (optionMetaList != other.optionMetaList && (optionMetaList == null || other.optionMetaList == null
                || optionMetaList.getClass() != other.optionMetaList.getClass()
                || !BeanCompare.listsEqual(optionMetaList, other.optionMetaList, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedCode
    public boolean beanEquals(Bean obj) {
        AppOptionMeta other = (AppOptionMeta) obj;
        if (type != other.type) {
            return false;
        }
        if (optionMetaList != other.optionMetaList && (optionMetaList == null || other.optionMetaList == null
                || optionMetaList.getClass() != other.optionMetaList.getClass()
                || !BeanCompare.listsEqual(optionMetaList, other.optionMetaList))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedCode
    public int hashCode() {
        // Starts from 1 and folds in each field with a factor of 31. With type ordinal 2 and a
        // null list, the result is (31 + 2) * 31 = 1023.
        return (1 * 31 + (type == null ? 0 : type.ordinal())) * 31
                + (optionMetaList == null ? 0 : optionMetaList.hashCode());
    }

    /**
     * The marker only selects this copying overload and is never read; deepCopy passes null for
     * it.
     */
    public AppOptionMeta(AppOptionMeta copyFrom, CopyMarker marker) {
        type = copyFrom.type;
        optionMetaList = copyFrom.optionMetaList == null ? null : BeanLists.copyOf(copyFrom.optionMetaList);
    }

    @GeneratedCode
    protected void assignFrom(AppOptionMeta copyFrom) {
        type = copyFrom.type;
        optionMetaList = copyFrom.optionMetaList == null ? null : BeanLists.copyOf(copyFrom.optionMetaList);
    }

    @Override
    @GeneratedCode
    public Bean deepCopy() {
        return new AppOptionMeta(this, null);
    }
}
