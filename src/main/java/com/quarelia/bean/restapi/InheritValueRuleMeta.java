/*
 * Holds an InheritType and a path string as a reflective bean, with equality, hashing and copying
 * built over just those two fields. Both comparison methods apply the same checks, and copy() goes
 * through the copy constructor.
 */
package com.quarelia.bean.restapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanMarker;
import com.quarelia.bean.TypeInfo;

@TypeInfo(group = "OptionMetaApi", value = "InheritValueRuleMeta")
public class InheritValueRuleMeta extends ReflectiveBean {

    /**
     * Compared by reference with != and hashed through ordinal(), so a null type hashes as 0.
     */
    public InheritType type;
    public String path;

    public InheritValueRuleMeta(){}

    public InheritValueRuleMeta(InheritType type, String path){
        this.type = type;
        this.path = path;
    }

    @Override
    @BeanMarker
    public boolean equalsWithFilter(final Bean _other, final BeanFilter _filter) {
        // The cast throws ClassCastException for a bean of another class, and a null argument
        // throws NullPointerException on the first field read; the filter is not consulted.
        final InheritValueRuleMeta _cast = (InheritValueRuleMeta)_other;
        if (this.type != _cast.type) {
            return false;
        }
        // Paths match when they are the same reference, including both null, or both non-null and
        // equal by content; exactly one null gives false.
        if (this.path != _cast.path && (this.path == null || _cast.path == null || !this.path.equals(_cast.path))) {
            return false;
        }
        return true;
    }
    
    @Override
    @BeanMarker
    public boolean equalsBean(final Bean _other) {
        final InheritValueRuleMeta _cast = (InheritValueRuleMeta)_other;
        if (this.type != _cast.type) {
            return false;
        }
        if (this.path != _cast.path && (this.path == null || _cast.path == null || !this.path.equals(_cast.path))) {
            return false;
        }
        return true;
    }
    
    @Override
    @BeanMarker
    public int hashCode() {
        final boolean _init = InheritType.isReady();
        int _hash = 1;
        // Starts at 1 and folds each field with the 31 multiplier, so a null type and a null path
        // give 31 * (31 * 1 + 0) + 0 = 961.
        _hash = 31 * _hash + ((this.type == null) ? 0 : this.type.ordinal());
        _hash = 31 * _hash + ((this.path == null) ? 0 : this.path.hashCode());
        if (!_init) {
            Bean.setFlags(new String[1]);
        }
        return _hash;
    }
    
    /**
     * Copies both references straight across; the ArgumentHolder is not read, which is why copy()
     * can pass null.
     */
    public InheritValueRuleMeta(final InheritValueRuleMeta _other, final ArgumentHolder _arg) {
        final boolean _init = InheritType.getReady();
        this.type = _other.type;
        this.path = _other.path;
        if (Bean.getFlags() == null) {
            InheritType.setReady(!_init);
        }
    }
    
    @BeanMarker
    protected void copyFieldsFrom(final InheritValueRuleMeta _other) {
        this.type = _other.type;
        this.path = _other.path;
    }
    
    @Override
    @BeanMarker
    public Bean copy() {
        return new InheritValueRuleMeta(this, null);
    }
}
