/*
 * Base for report option beans whose subclasses must name their backend through getReportType. It
 * declares no fields, so its copy constructor and copyFieldsFrom copy nothing. Both equality
 * checks and hashCode return fixed values that agree with each other.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value="BitfinexReportOptions", group="DataManagerApi") 
@TypeReference(BitfinexTickerReportOptions.class)
abstract public class BitfinexReportOptions extends ReflectiveBean {

    public BitfinexReportOptions() {
    }

    /**
     * Each concrete subclass supplies the backend that serves its report, and there is no default
     * here.
     */
    abstract public ReportBackend getReportType();

    // ================================================================================================
    // General Boilerplate Code
    // ================================================================================================

    public BitfinexReportOptions(BitfinexReportOptions that, CopyMarker marker) {
    }

    @MethodAnnotation
    protected void copyFieldsFrom(BitfinexReportOptions that) {
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean that_) {
        // The cast throws ClassCastException for a Bean of another type. Otherwise the result is
        // always true, because there are no fields to compare.
        BitfinexReportOptions that = (BitfinexReportOptions) that_;
        boolean result = true;
        return result;
    }

    @Override
    @MethodAnnotation
    public boolean equalsFiltered(Bean that_, NullResultPolicy nullResultPolicy) {
        BitfinexReportOptions that = (BitfinexReportOptions) that_;
        boolean result = true;
        return result;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        final int prime = 31;
        // A constant hash stays consistent with equality methods that accept every instance of
        // this type.
        int result = 1;
        return result;
    }
}
