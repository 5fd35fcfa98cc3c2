/*
 * Options for a currency data block whose single setting is a report-options object, defaulting to
 * the latest-rates variant. Matching, content equality and hashing first defer to BlockOptions and
 * then compare reportOptions. The two comparisons require both objects to have the same concrete
 * class before they delegate to the nested bean. Copying goes through the copy constructor, which
 * duplicates reportOptions through that object's own copy().
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.RestFieldOptions;

@TypeInfo(group="DataManagerApi", value="CurrenciesOptions")
public class CurrenciesOptions extends BlockOptions {

    //##1 report options
    @RestFieldOptions({ OpenExchangeRatesLatestReportOptions.class, OpenExchangeRatesHistoricalReportOptions.class,
            OpenExchangeRatesCurrenciesReportOptions.class })
    @ColumnSpec(label="Report type", cardinality=Cardinality.TWO, source="Data provided by [Open Exchange Rates](https://openexchangerates.org/).")
    public CurrencyReportOptions reportOptions;
    
    
    
    public CurrenciesOptions() {
        super();
        
        // Each new instance starts with the latest-rates report. reportOptions can later be
        // replaced by any of the three classes listed in RestFieldOptions.
        this.reportOptions = new OpenExchangeRatesLatestReportOptions();
    }

    
    
    @MethodAnnotation
    @Override
    public boolean matchesNested(Bean bean, NullResultPolicy filterForNested) {
        if (!super.matchesNested(bean, filterForNested)) { return false; }
        CurrenciesOptions obj = (CurrenciesOptions)bean;
        // The same reference, including both null, passes. Otherwise the match fails if one side
        // is null, if the concrete classes differ (for example latest versus historical options),
        // or if the nested match fails under the given policy.
        if (reportOptions != obj.reportOptions && (reportOptions == null || obj.reportOptions == null
                || reportOptions.getClass() != obj.reportOptions.getClass()
                || !BeanEquality.nestedMatches(reportOptions, obj.reportOptions, filterForNested))) {
            return false;
        }
      return true;
    }

    @MethodAnnotation
    @Override
    public boolean equalsContent(Bean bean) {
        if (!super.equalsContent(bean)) { return false; }
        CurrenciesOptions obj = (CurrenciesOptions)bean;
        // Same rules as matchesNested, but the nested bean's own equalsContent decides instead of
        // the policy-driven match.
        if (reportOptions != obj.reportOptions && (reportOptions == null || obj.reportOptions == null
                || reportOptions.getClass() != obj.reportOptions.getClass()
                || !reportOptions.equalsContent((Bean)obj.reportOptions))) {
            return false;
        }
      return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        int _hash = super.hashCode();
        // A null reportOptions contributes 0, so two instances with null report options hash alike
        // whenever super.hashCode() agrees.
        _hash = 31 * _hash + (reportOptions == null ? 0 : reportOptions.hashCode());
      return _hash;
    }

    /**
     * Copy constructor. Prefer to use {@link #copy()} rather than
     * invoking this directly. However, you may need to do so in subclass copy
     * constructors.
     * 
     * @param copyFrom The source object which content is being copied into the
     *            constructed object.
     */
    public CurrenciesOptions(CurrenciesOptions copyFrom, ArgumentHolder marker) {
        super(copyFrom, (ArgumentHolder)null);
        // The cast is needed because copy() returns Bean. The nested object is duplicated so that
        // edits to the copy do not reach the source.
        this.reportOptions = (CurrencyReportOptions) (copyFrom.reportOptions == null ? null : copyFrom.reportOptions.copy());
    }
    
    @MethodAnnotation
    protected void copyFields(CurrenciesOptions copyFrom) {
        super.copyFields(copyFrom);
        // Replaces this instance's report options with a fresh copy of copyFrom's, after the
        // BlockOptions fields are copied.
        this.reportOptions = (CurrencyReportOptions) (copyFrom.reportOptions == null ? null : copyFrom.reportOptions.copy());
    }

    
    @Override
    @MethodAnnotation
    public Bean copy() {
        return new CurrenciesOptions(this, (ArgumentHolder)null);
    }

}
