/*
 * Holds one map of named preference values as a bean and gives the bean framework its equality,
 * hashing and copying. Two instances are equal when their maps are the same reference. Otherwise
 * both maps must be non-null, of the same class, and pass a BeanUtils3 comparison. Copies set the
 * map from ListCopier.copy and keep a null map as null.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

import java.util.HashMap;

@TypeInfo("CPColPrefsMap")
public class CPColPrefsMap extends Bean<CPColPrefsMap> {
    /**
     * The default constructor leaves this null, and equality, hashing and copying all handle that
     * case.
     */
    public HashMap<String, Object> prefs;

    public CPColPrefsMap() {
        super();
    }

    @MethodAnnotation
    @Override
    public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
        CPColPrefsMap other = (CPColPrefsMap) obj;
        if (prefs != other.prefs) {
            if (prefs == null || other.prefs == null || prefs.getClass() != other.prefs.getClass() || !BeanUtils3.getField(prefs, other.prefs, filterForNested))
                return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public boolean isEqualTo(Bean obj) {
        CPColPrefsMap other = (CPColPrefsMap) obj;
        if (prefs != other.prefs) {
            if (prefs == null || other.prefs == null || prefs.getClass() != other.prefs.getClass() || !BeanUtils3.equalFields(prefs, other.prefs))
                return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        int hashCode = 1;
        // Example: a null map gives 31*1+0 = 31; otherwise the result is 31 plus the map's own
        // hash.
        hashCode = 31 * hashCode + (prefs == null ? 0 : prefs.hashCode());
        return hashCode;
    }


    /**
     * The marker is never read; it only sets this constructor apart from the others, and
     * createCopy passes null for it.
     */
    public CPColPrefsMap(CPColPrefsMap copyFrom, ArgumentHolder marker) {
        super();
        prefs = copyFrom.prefs == null ? null : ListCopier.copy(copyFrom.prefs);
    }	
	
    @MethodAnnotation
    protected void copyFieldsFrom(CPColPrefsMap copyFrom) {
        prefs = copyFrom.prefs == null ? null : ListCopier.copy(copyFrom.prefs);
    }
	
    @MethodAnnotation
    @Override
    public Bean createCopy() {
        return new CPColPrefsMap(this, null);
    }

}
