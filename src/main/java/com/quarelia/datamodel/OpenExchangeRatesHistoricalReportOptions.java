/*
 * Holds the options for a historical exchange-rate report: a base currency, a list of currencies
 * to include and nested date range options. getOptionsType returns DateRangeConfig.INSTANCE. The
 * constructor fills all three fields so none starts null. copy goes through the copy constructor,
 * which shares the immutable base currency string, hands the list to ListCopier and rebuilds the
 * date range with its own copy constructor. Both equality methods compare the three fields in
 * order and stop at the first mismatch. equalsFiltered passes its NullResultPolicy on to the list
 * and nested-bean comparisons, while isEqualTo does not. hashCode mixes the same three fields.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.SelectionMode;

@TypeInfo(group = "DataManagerApi", value = "OpenExchangeRatesHistoricalReportOptions", label = "", description = "Historical exchange rates")
@RestApiSpec(@ApiInfo(path = "Report", value = { @RestApiTypeDoc(params = @RestMethodOptions(value = ".", cardinality = Cardinality.TWO)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "baseCurrency", cardinality = Cardinality.TWO)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "currencies", cardinality = Cardinality.TWO)),
        @RestApiTypeDoc(params = { 
                @RestMethodOptions(value = "dateRangeOptions/_rangeType", cardinality = Cardinality.ONE), 
                @RestMethodOptions(value = "dateRangeOptions/_singleDay", cardinality = Cardinality.ONE), 
                @RestMethodOptions(value = "dateRangeOptions/_fixedRangeStartDate", cardinality = Cardinality.ONE), 
                @RestMethodOptions(value = "dateRangeOptions/_fixedRangeEndDate", cardinality = Cardinality.ONE), 
                @RestMethodOptions(value = "dateRangeOptions/_timeframeAmount", cardinality = Cardinality.ONE, 
                label = "Days"), 
                @RestMethodOptions(value = "dateRangeOptions/_timeframePeriod", hidden = true, cardinality = Cardinality.ONE), 
        }), }))
public class OpenExchangeRatesHistoricalReportOptions extends CurrencyReportOptions {

    // The annotation marks this field as required and single-choice. Equality compares it with
    // String.equals, so letter case matters.
    @ColumnSpec(title = "Base currency", fieldType = FieldType2.CHOICE, backdropLayout = "openExchangeRatesCurrencies", required = true, selection = SelectionMode.SINGLE, searchable = true)
    public String baseCurrency;

    @ColumnSpec(title = "Currencies", fieldType = FieldType2.CHOICE, backdropLayout = "openExchangeRatesCurrencies", hint = "Limit results to specific currencies", required = true, searchable = true)
    public ArrayList<String> currencies;

    @Override
    public AbstractBlockType getOptionsType() {
        return DateRangeConfig.INSTANCE;
    }

    public OpenExchangeRatesHistoricalReportOptions() {
        super();
        // The default is whatever getDescription of the shared CachedRemoteList instance returns
        // at construction time. This class reads it only once.
        this.baseCurrency = CachedRemoteList.INSTANCE.getDescription();
        // The list starts empty rather than null, so a new object passes the null checks in the
        // equality methods.
        this.currencies = new ArrayList<String>();
        this.dateRangeOptions = new DateRangeOptions();
    }
    // Declared after the constructor but assigned inside it, so it is non-null on any object made
    // by the no-argument constructor.
    public DateRangeOptions dateRangeOptions;

    // ================================================================================================
    // General Boilerplate Code
    // ================================================================================================

    public OpenExchangeRatesHistoricalReportOptions(OpenExchangeRatesHistoricalReportOptions that, CopyMarker marker) {
        super(that, null);
        int flowCounter = DateRangeConfig.getLimit();
        // Strings are immutable, so sharing the reference with the source is enough.
        this.baseCurrency = that.baseCurrency;
        this.currencies = that.currencies == null ? null : ListCopier.copyList(that.currencies);
        // A non-null date range is rebuilt through its own copy constructor, and a null one stays
        // null. copyFieldsFrom below does the same.
        this.dateRangeOptions = that.dateRangeOptions == null ? null : new DateRangeOptions(that.dateRangeOptions, null);
        if (Bean.flowState() == null) {
            flowCounter++;
            DateRangeConfig.setLimit(flowCounter);
        }
    }

    @MethodAnnotation
    protected void copyFieldsFrom(OpenExchangeRatesHistoricalReportOptions that) {
        super.copyFieldsFrom(that);
        this.baseCurrency = that.baseCurrency;
        this.currencies = that.currencies == null ? null : ListCopier.copyList(that.currencies);
        this.dateRangeOptions = that.dateRangeOptions == null ? null : new DateRangeOptions(that.dateRangeOptions, null);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new OpenExchangeRatesHistoricalReportOptions(this, null);
    }

    @Override
    @MethodAnnotation
    public boolean equalsFiltered(Bean that_, NullResultPolicy nullResultPolicy) { 
        OpenExchangeRatesHistoricalReportOptions that = (OpenExchangeRatesHistoricalReportOptions) that_;
        boolean result = true;

        if (result) {
            // Same reference, including both null, counts as equal. Exactly one null is unequal.
            // Otherwise String.equals decides, so "USD" and "usd" differ.
            if (this.baseCurrency != that.baseCurrency) {
                if ((this.baseCurrency == null) || (that.baseCurrency == null)) {
                    result = false;
                } else if (!this.baseCurrency.equals(that.baseCurrency)) {
                    result = false;
                }
            }
        }

        if (result) {
            // Besides the null checks, the two lists must have the same runtime class before
            // BeanUtils3.getField compares them under the given policy.
            if (this.currencies != that.currencies) { 
                if ((this.currencies == null) || (that.currencies == null)) {
                    result = false;
                } else if (this.currencies.getClass() != that.currencies.getClass()) {
                    result = false;
                } else if (!BeanUtils3.getField(this.currencies, that.currencies, nullResultPolicy)) {
                    result = false;
                }
            }
        }

        if (result) {
            // The nested date ranges go through BeanUtils3.equalsNested so the null policy reaches
            // their fields too. The check runs only if the currency fields already matched.
            if (this.dateRangeOptions != that.dateRangeOptions) {
                if ((this.dateRangeOptions == null) || (that.dateRangeOptions == null)) {
                    result = false;
                } else if (!BeanUtils3.equalsNested(this.dateRangeOptions, that.dateRangeOptions, nullResultPolicy)) {
                    result = false;
                }
            }
        }

        return result;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean that_) {
        OpenExchangeRatesHistoricalReportOptions that = (OpenExchangeRatesHistoricalReportOptions) that_;
        boolean result = true;

        if (result) {
            if (this.baseCurrency != that.baseCurrency) {
                if ((this.baseCurrency == null) || (that.baseCurrency == null)) {
                    result = false;
                } else if (!this.baseCurrency.equals(that.baseCurrency)) {
                    result = false;
                }
            }
        }

        if (result) {
            if (this.currencies != that.currencies) {
                if ((this.currencies == null) || (that.currencies == null)) {
                    result = false;
                } else if (this.currencies.getClass() != that.currencies.getClass()) {
                    result = false;
                } else if (!BeanUtils3.getField(this.currencies, that.currencies)) {
                    result = false;
                }
            }
        }

        if (result) {
            if (this.dateRangeOptions != that.dateRangeOptions) {
                if ((this.dateRangeOptions == null) || (that.dateRangeOptions == null)) {
                    result = false;
                } else if (!this.dateRangeOptions.isEqualTo((Bean) that.dateRangeOptions)) {
                    result = false;
                }
            }
        }

        return result;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        final int flowCounter = DateRangeConfig.getLimit();
        final int prime = 31;
        int result = 1;

        {
            // Null fields add 0. For example, if all three were null the result would go 31, 961,
            // 29791. A default object instead mixes in the hash of the empty list and of the fresh
            // DateRangeOptions.
            result = prime * result + (this.baseCurrency == null ? 0 : this.baseCurrency.hashCode());
        }

        {
            result = prime * result + (this.currencies == null ? 0 : this.currencies.hashCode());
        }

        {
            result = prime * result + (this.dateRangeOptions == null ? 0 : this.dateRangeOptions.hashCode());
        }

        if (flowCounter != 0) {
            Bean.flowTrap(new String[1]);
        }
        return result;
    }
}
