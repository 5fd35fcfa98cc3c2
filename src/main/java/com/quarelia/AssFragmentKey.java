/*
 * A REST-exposed bean with no fields of its own. Its equality, hash and copy methods therefore
 * carry no state: any two instances compare equal, and a copy is simply a new empty instance.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "SyncSimulationApi", value = "AssFragmentKey")
@ApiMarker
public class AssFragmentKey extends ReflectiveBean {

    public AssFragmentKey() {
    }

    /**
     * The cast throws ClassCastException for a Bean of another type. For an instance of this type
     * the result is always true, because there are no fields to compare.
     */
    @Override
    @MethodAnnotation
    public boolean isEqualTo(final Bean obj, final NullResultPolicy filterForNested) {
    	AssFragmentKey other = (AssFragmentKey) obj;
      
        return true;
    }
    
    @Override
    @MethodAnnotation
    public boolean isEqualToUnfiltered(final Bean obj) {
    	AssFragmentKey other = (AssFragmentKey) obj;

        return true;
    }
    
    /**
     * The hash is the constant 1, so every instance hashes alike, which agrees with the equality
     * methods returning true.
     */
    @Override
    @MethodAnnotation
    public int hashCode() {
    	int result = 1;
        return result;
    }

    public AssFragmentKey(AssFragmentKey copyFrom, ArgumentHolder dummy) {
    }

    @MethodAnnotation
    protected void copyFieldsFrom(AssFragmentKey copyFrom) {    	
    }

    /**
     * Passes null as the ArgumentHolder. The copy constructor ignores both of its arguments.
     */
    @Override
    @MethodAnnotation
    public Bean copy() {
        return new AssFragmentKey(this, null);
    }
}
