/*
 * Field-less bean in the QueryApi group that takes part in the reflective bean framework: both
 * match methods accept any AdditionalDiagnostics, hashCode is constant, and copy builds a fresh
 * instance through the copy constructor, which ignores both its arguments.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;

@ApiMarker
@TypeInfo(group = "QueryApi", value = "AdditionalDiagnostics")
public class AdditionalDiagnostics extends ReflectiveBean {

    public AdditionalDiagnostics() {
    }

    @Override
    @MethodAnnotation
    public boolean matchesNested(Bean object, NullResultPolicy filterForNested) {
        // The cast throws ClassCastException for any other bean type; with no fields to compare,
        // nothing else can make two instances differ.
        AdditionalDiagnostics that = ((AdditionalDiagnostics) (object));
      
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean matches(Bean object) {
        AdditionalDiagnostics that = ((AdditionalDiagnostics) (object));
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // A constant hash stays consistent with matches, which treats every instance as equal.
        int result = 1;
        return result;
    }

    public AdditionalDiagnostics(AdditionalDiagnostics copyMe, ArgumentHolder marker) {
    }

    @MethodAnnotation
    protected void copyFields(AdditionalDiagnostics copyMe) {
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new AdditionalDiagnostics(this, null);
    }

}
