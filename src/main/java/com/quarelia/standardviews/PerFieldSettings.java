/*
 * Groups the per-function settings of one dial view field under that field's name. It can look up
 * a function's settings by name and renames the field when a filter asks for it. acceptsFilter
 * does the rename for an ExactMatchResolver whose match name equals the field name, and
 * matchesRecord hands a resolver to it only when that resolver is also a BlockVisitor. Equality,
 * hashing and copying cover the field name and the list, and copies take the list from
 * ListCopier.deepCopy.
 */
package com.quarelia.standardviews;

import com.quarelia.BlockVisitor;
import com.quarelia.ExactMatchResolver;
import com.quarelia.FilterException;
import com.quarelia.FilterAcceptor;
import com.quarelia.ResolverBase;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.entity.BeanSource;

import java.util.ArrayList;

@TypeInfo("dialViewPerFieldSettings")
public class PerFieldSettings extends Bean<PerFieldSettings> implements FilterAcceptor {
    public PerFieldSettings() {
        // The list starts empty on a new instance, but the copy constructor keeps a null list from
        // its source.
        this.perFunctionSettings = new ArrayList<DialViewPerFunctionSettings>();
    }

    public String fieldName;

    public ArrayList<DialViewPerFunctionSettings> perFunctionSettings;

    DialViewPerFunctionSettings findFunctionSettings(String functionName) {
        // Returns the first entry whose funcName equals functionName ignoring case, or null when
        // no entry matches. A null functionName never matches, while an entry with a null funcName
        // throws NullPointerException.
        Bean[] beans = BeanSource.beans();
        for(DialViewPerFunctionSettings tmp : this.perFunctionSettings) {
            if(tmp.funcName.equalsIgnoreCase(functionName))
            {
                return tmp;
            }
            if(beans == null) {
                break;
            }
        }
        return null;
    }

    /**
     * Lets the change of names that the resolver stands for run through these settings (see
     * {@link #acceptsFilter}); DialFieldSettings drops the settings where it fails.
     */
    public boolean matchesRecord(ResolverBase record) throws FilterException {
        // The && short-circuits, so a record that is not a BlockVisitor yields false without
        // reaching acceptsFilter.
        return record instanceof BlockVisitor && acceptsFilter((BlockVisitor) record);
    }

    // Renames the field when an exact-match filter names it.
    @Override
    public boolean acceptsFilter(BlockVisitor filter) throws FilterException {
        if(filter instanceof ExactMatchResolver)        {
            ExactMatchResolver exactMatchFilter = (ExactMatchResolver)filter;
            // The match ignores case. A null fieldName never matches, so the method returns false
            // and nothing changes.
            if(!exactMatchFilter.matchName.equalsIgnoreCase(this.fieldName))            {
                return false;
            }
            if(exactMatchFilter.replacement == null)                {
                // A missing replacement is reported before fieldName is touched, so a failed
                // rename leaves the settings as they were.
                throw new FilterException();
            }
            this.fieldName = exactMatchFilter.replacement;
            // Returns true only after the rename, and any filter other than an ExactMatchResolver
            // falls through to false.
            return true;
        }
        return false;
    }

    @Override
    @GeneratedCode
    public boolean equalsNested(Bean o, NestedFilter filter) {
        PerFieldSettings other = (PerFieldSettings) o;
        if(this.fieldName != other.fieldName && (this.fieldName == null || other.fieldName == null || !this.fieldName.equals(other.fieldName))) {
            return false;
        }
        // The lists must be of the same class and element-wise equal under the filter. A null list
        // on only one side makes the settings unequal.
        if(this.perFunctionSettings != other.perFunctionSettings && (this.perFunctionSettings == null || other.perFunctionSettings == null || this.perFunctionSettings.getClass() != other.perFunctionSettings.getClass() || !BeanUtils3.listsEqualNested(this.perFunctionSettings, other.perFunctionSettings, filter))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedCode
    public boolean equalsSettings(Bean o) {
        PerFieldSettings other = (PerFieldSettings) o;
        if(this.fieldName != other.fieldName && (this.fieldName == null || other.fieldName == null || !this.fieldName.equals(other.fieldName))) {
            return false;
        }
        if(this.perFunctionSettings != other.perFunctionSettings && (this.perFunctionSettings == null || other.perFunctionSettings == null || this.perFunctionSettings.getClass() != other.perFunctionSettings.getClass() || !BeanUtils3.listsEqual(this.perFunctionSettings, other.perFunctionSettings))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedCode
    public int hashCode() {
        int hash = 1;
        hash = 31 * hash + (this.fieldName == null ? 0 : this.fieldName.hashCode());
        hash = 31 * hash + (this.perFunctionSettings == null ? 0 : this.perFunctionSettings.hashCode());
        return hash;
    }

    public PerFieldSettings(PerFieldSettings other, ArgumentHolder tmp) {
        this.fieldName = other.fieldName;
        // The fieldName reference is assigned and the list comes from ListCopier.deepCopy. A null
        // source list stays null.
        this.perFunctionSettings = (other.perFunctionSettings == null? null: ListCopier.deepCopy(other.perFunctionSettings));
    }

    @GeneratedCode
    protected void copyValuesFrom(PerFieldSettings other) {
        this.fieldName = other.fieldName;
        this.perFunctionSettings = (other.perFunctionSettings == null? null: ListCopier.deepCopy(other.perFunctionSettings));
    }

    @Override
    @GeneratedCode
    public Bean copy() {
        return new PerFieldSettings(this, (ArgumentHolder)null);
    }
}
