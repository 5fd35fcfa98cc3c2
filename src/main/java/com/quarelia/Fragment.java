/*
 * Wraps an untyped key and value pair as a bean, with the type parameters used only by the
 * two-argument constructor. Equality checks the key and then the value. Identical references or
 * two nulls count as equal; otherwise the runtime classes must match and BeanEquality must agree,
 * and the filtered variant passes its filter into those nested comparisons. As a ThrowingAction,
 * run() replaces both fields with a new ServerOptionsFragmentKey and the result of
 * ServerOptions.createDefault(). Copies pass each non-null field through ListCopier.copyValue with
 * Object as the declared type.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagFour;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.ThrowingAction;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.AccessMode;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;

@TypeInfo(group = "SyncApi", value = "Fragment")
@DependsOn(value = {
        ServerOptions.class
        , ServerOptionsFragmentKey.class
})
public class Fragment<K, V> extends ReflectiveBean implements ThrowingAction {



    public Fragment() {
        super();
    }

    // Declared as Object rather than K, so the stored type is not bound to the type parameter; the
    // value field below follows the same rule.
    public @ApiMarker @RestFieldOptions(value = ReflectiveBean.class, mode = AccessMode.BOTH) @FieldTagFour Object key;
    public @ApiMarker @RestFieldOptions(value = ReflectiveBean.class, mode = AccessMode.BOTH) @FieldTagFour Object value;

    public Fragment(K key, V value) {
        super();

        this.key = key;
        this.value = value;
    }

    @Override
    public void run() throws Exception {
        // Overwrites whatever the pair held before, so values given to the constructor are gone
        // once run() has been called.
        key=new ServerOptionsFragmentKey();
        value= ServerOptions.createDefault();
    }



    @Override
    @MethodAnnotation
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Key and value are combined with multiplier 31; a null key and a null value give
        // 31*(31*1+0)+0 = 961.
        result = prime * result + ((key == null) ? 0 : key.hashCode());
        result = prime * result + ((value == null) ? 0 : value.hashCode());
        return result;
    }

    @Override
    @MethodAnnotation
    public boolean equalsFiltered(final Bean obj, final BeanFilter filterForNested) {
        // Raw cast: only the Fragment class of obj is checked, not its type arguments.
        final Fragment other = (Fragment) obj;
        // A class mismatch rejects the pair before BeanEquality is asked, so only values of the
        // same runtime class are compared in depth.
        if (key != other.key && (key == null || other.key == null || key.getClass() != other.key.getClass()
                || !BeanEquality.valuesEqualFiltered(key, other.key, filterForNested)))
            return false;
        if (value != other.value && (value == null || other.value == null || value.getClass() != other.value.getClass()
                || !BeanEquality.valuesEqualFiltered(value, other.value, filterForNested)))
            return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsBean(final Bean obj) {
        final Fragment other = (Fragment) obj;
        if (key != other.key && (key == null || other.key == null || key.getClass() != other.key.getClass()
                || !BeanEquality.valuesEqual(key, other.key)))
            return false;
        if (value != other.value && (value == null || other.value == null || value.getClass() != other.value.getClass()
                || !BeanEquality.valuesEqual(value, other.value)))
            return false;
        return true;
    }


    public Fragment(final Fragment other, final CopyMarker marker) {
        // Object.class is passed because the field's static type is Object; a null field stays
        // null without calling the copier.
        key = other.key == null ? null : ListCopier.copyValue(Object.class, other.key);
        value = other.value == null ? null : ListCopier.copyValue(Object.class, other.value);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(final Fragment other) {
        key = other.key == null ? null : ListCopier.copyValue(Object.class, other.key);
        value = other.value == null ? null : ListCopier.copyValue(Object.class, other.value);
    }

    @Override
    @MethodAnnotation
    public Bean copy(){
        // The cast selects the copy constructor over the (key, value) constructor, which would
        // also accept these two arguments.
        return new Fragment(this, (CopyMarker) null);
    }




}
