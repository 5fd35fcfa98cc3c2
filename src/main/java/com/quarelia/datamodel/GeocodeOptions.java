/*
 * Holds a block's geocoding provider settings as one polymorphic reportOptions value, which
 * defaults to a Nominatim configuration. Nested matching, exact equality and hashing each check
 * the superclass first and then reportOptions, and they treat a change of provider class as a
 * difference. The copy constructor, copyFields and copy() each give the result its own duplicate
 * of reportOptions rather than a shared one.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;

@RestApiSpec(value = {
    @ApiInfo(path = "Connection", title = "Choose and configure a connection to a provider. **For best results, use a paid provider.** \nFree geocoding is only practical for small data volumes and may not give satisfactory results.", value = {
        @RestApiTypeDoc(path = "reportOptions")
    }),
    @ApiInfo(path = "Search", value = {
        @RestApiTypeDoc(path = "reportOptions")
    })
})
@TypeInfo(value = "GeocodeOptions", group = "DataManagerApi")
public class GeocodeOptions extends BlockOptions {

    // Either listed options class may be stored here; the comparisons below report two values of
    // different concrete classes as unequal before looking at their settings.
    @RestFieldOptions({NominatimGeocodeReportOptions.class, com.quarelia.dm.EsriGeocodeReportOptions.class})
    @ColumnSpec(label = "Geocoding service", requirement = @RestRequirementOptions(example = "Select a web service."))
    public GeocodeReportOptions reportOptions;

    public GeocodeOptions() {
        // A freshly constructed instance starts with a provider already set, not null.
        reportOptions = new NominatimGeocodeReportOptions();
    }

    @Override
    @MethodAnnotation
    public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
        if (!super.matchesNested(obj, filterForNested)) {
            return false;
        }
        GeocodeOptions other = (GeocodeOptions) obj;
        // The same reference, including both null, counts as a match. One null side or different
        // provider classes fails. Otherwise the nested comparison decides under the given policy.
        if (reportOptions != other.reportOptions
                && (reportOptions == null || other.reportOptions == null
                || reportOptions.getClass() != other.reportOptions.getClass()
                || !BeanUtils3.compareNested(reportOptions, other.reportOptions, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsExact(Bean obj) {
        if (!super.equalsExact(obj)) {
            return false;
        }
        GeocodeOptions other = (GeocodeOptions) obj;
        // Same shape as matchesNested, but the last step is the provider's own equalsExact, with
        // no null-result policy.
        if (reportOptions != other.reportOptions
                && (reportOptions == null || other.reportOptions == null
                || reportOptions.getClass() != other.reportOptions.getClass()
                || !reportOptions.equalsExact((Bean) other.reportOptions))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int hash = super.hashCode();
        // Mixes the provider into the superclass hash with the 31 multiplier; a null provider
        // contributes 0.
        hash = 31 * hash + (reportOptions != null ? reportOptions.hashCode() : 0);
        return hash;
    }

    public GeocodeOptions(GeocodeOptions copyFrom, ArgumentHolder iArgumentHolder) {
        super(copyFrom, null);
        // copy() returns Bean, so its result is cast back, giving this object a provider of its
        // own instead of copyFrom's reference.
        reportOptions = (copyFrom.reportOptions == null ? null : (GeocodeReportOptions) copyFrom.reportOptions.copy());
    }

    @MethodAnnotation
    protected void copyFields(GeocodeOptions copyFrom) {
        super.copyFields(copyFrom);
        // Overwrites this instance's provider with a copy of copyFrom's, after the superclass
        // fields have been copied.
        reportOptions = (copyFrom.reportOptions == null ? null : (GeocodeReportOptions) copyFrom.reportOptions.copy());
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        return new GeocodeOptions(this, null);
    }
}
