/*
 * Wraps a list of OptionOverrideInfo entries as a reflective bean, giving it list-based equality,
 * hashing and copying. The no-argument constructor starts with an empty list, while copies pass
 * the source list through ListCopier.copy.
 */
package com.quarelia.bean.restapi;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanMarker;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.TypeInfo;

import java.util.ArrayList;

@TypeInfo(group = "OptionMetaApi", value = "OverrideBeanFieldAnnotationValueMeta")
public class OverrideFieldValueMeta extends ReflectiveBean {

    /**
     * Can become null only by copying from an instance whose list is null; the equality, hash and
     * copy code all handle that case.
     */
    public ArrayList<OptionOverrideInfo> overrideInfo;

    public OverrideFieldValueMeta(){
        this.overrideInfo = new ArrayList<>();
    }

    @Override
    @BeanMarker
    public boolean equalsWithFilter(final Bean _other, final BeanFilter _filter) {
        final OverrideFieldValueMeta _cast = (OverrideFieldValueMeta)_other;
        // Lists match when they are the same reference, or both non-null, of the same runtime
        // class and equal under BeanUtils3.equalsList with the filter; an ArrayList subclass
        // holding the same entries does not match.
        if (this.overrideInfo != _cast.overrideInfo && (this.overrideInfo == null || _cast.overrideInfo == null || this.overrideInfo.getClass() != _cast.overrideInfo.getClass() || !BeanUtils3.equalsList(this.overrideInfo, _cast.overrideInfo, _filter))) {
            return false;
        }
        return true;
    }
    
    @Override
    @BeanMarker
    public boolean equalsBean(final Bean _other) {
        final OverrideFieldValueMeta _cast = (OverrideFieldValueMeta)_other;
        if (this.overrideInfo != _cast.overrideInfo && (this.overrideInfo == null || _cast.overrideInfo == null || this.overrideInfo.getClass() != _cast.overrideInfo.getClass() || !BeanUtils3.equalsList(this.overrideInfo, _cast.overrideInfo))) {
            return false;
        }
        return true;
    }
    
    @Override
    @BeanMarker
    public int hashCode() {
        int _hash = 1;
        // ArrayList.hashCode depends on element order and each element's hashCode, so an empty
        // list gives 31 * 1 + 1 = 32 and a null list gives 31.
        _hash = 31 * _hash + ((this.overrideInfo == null) ? 0 : this.overrideInfo.hashCode());
        return _hash;
    }
    
    /**
     * The ArgumentHolder is not read here, which lets copy() pass null.
     */
    public OverrideFieldValueMeta(final OverrideFieldValueMeta _other, final ArgumentHolder _arg) {
        this.overrideInfo = (_other.overrideInfo == null) ? null : ListCopier.copy(_other.overrideInfo);
    }
    
    @BeanMarker
    protected void copyFieldsFrom(final OverrideFieldValueMeta _other) {
        this.overrideInfo = (_other.overrideInfo == null) ? null : ListCopier.copy(_other.overrideInfo);
    }
    
    @Override
    @BeanMarker
    public Bean copy() {
        return new OverrideFieldValueMeta(this, null);
    }
}
