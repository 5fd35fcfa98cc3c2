/*
 * Maps a meter value to the meter event name used for it in the external billing service, as a
 * bean that can be hashed, compared and copied. The meter is compared by reference and hashed by
 * its ordinal, while the event name is compared and hashed as a string. Both equality variants run
 * identical checks and ignore the filter argument, since neither field holds nested beans. The
 * copy constructor used by copy() and copyFieldsFrom both copy the two references unchanged.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.LoadingMode;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.WidgetType;

@RestApiSpec(value = @ApiInfo(@RestApiTypeDoc(params = {
        @RestMethodOptions(value = "meter", cardinality = Cardinality.ONE)
        , @RestMethodOptions(value = "stripeMeterInternalName", readOnly = true)
}))
        , operations = Guard.LIST_HEADER
)
@TypeInfo(group = "StripeApiSchema", value = "StripeMeterMapping")
public class StripeMeterMapping extends ReflectiveBean {

    public @ColumnSpec(widgetType = WidgetType.DROPDOWN, loading = LoadingMode.LIST, label = "Stripe Quarelia meter", description = "Quarelia stripe meter.") MeterType meter;
    public @ColumnSpec(label = "Meter event name in Stripe", description = "The internal meter event name in Stripe portal.") String stripeMeterInternalName;


    public StripeMeterMapping() {
        super();
    }


    @Override
    @MethodAnnotation
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The meter contributes its ordinal: a meter with ordinal 2 and a null name give
        // 31*(31*1+2)+0 = 1023.
        result = prime * result + ((meter == null) ? 0 : meter.ordinal());
        result = prime * result + ((stripeMeterInternalName == null) ? 0 : stripeMeterInternalName.hashCode());
        return result;
    }

    @Override
    @MethodAnnotation
    public boolean equalsFiltered(final Bean obj, final BeanFilter filterForNested) {
        // obj must be a StripeMeterMapping; any other type throws ClassCastException.
        final StripeMeterMapping other = (StripeMeterMapping) obj;
        // Compared by reference; a null meter matches only another null meter.
        if (meter != other.meter)
            return false;
        // Null-safe string check: two null names match, a null on one side only does not.
        if (stripeMeterInternalName == null) {
            if (other.stripeMeterInternalName != null)
                return false;
        } else if (!stripeMeterInternalName.equals(other.stripeMeterInternalName))
            return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsBean(final Bean obj) {
        final StripeMeterMapping other = (StripeMeterMapping) obj;
        if (meter != other.meter)
            return false;
        if (stripeMeterInternalName == null) {
            if (other.stripeMeterInternalName != null)
                return false;
        } else if (!stripeMeterInternalName.equals(other.stripeMeterInternalName))
            return false;
        return true;
    }


    // Both fields are copied by reference, and the marker is never read.
    public StripeMeterMapping(final StripeMeterMapping other, final CopyMarker marker) {
        meter = other.meter;
        stripeMeterInternalName = other.stripeMeterInternalName;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(final StripeMeterMapping other) {
        meter = other.meter;
        stripeMeterInternalName = other.stripeMeterInternalName;
    }

    @Override
    @MethodAnnotation
    public Bean copy(){
        // Delegates to the copy constructor, giving the same result as copyFieldsFrom applied to a
        // fresh instance.
        return new StripeMeterMapping(this, null);
    }


}
