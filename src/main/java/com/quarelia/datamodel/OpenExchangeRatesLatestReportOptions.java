/*
 * Options for a latest exchange rates report: one base currency and a list of currencies that
 * limits the results. Both fields are required and are chosen from the same cached currency
 * source. The class extends CurrencyReportOptions and returns DefaultBlockType.INSTANCE as its
 * options type. Equality and hashing cover only the two fields declared here, while the copy
 * constructor and copyFieldsFrom first copy the parent's state and then these two fields.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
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

import java.util.ArrayList;

@TypeInfo(group = "DataManagerApi", value = "OpenExchangeRatesLatestReportOptions", label = "", description = "Latest exchange rates")
@RestApiSpec(@ApiInfo(path = "Report", value = {@RestApiTypeDoc(params = @RestMethodOptions(value = ".", cardinality = Cardinality.TWO)), @RestApiTypeDoc(params = @RestMethodOptions(value = "baseCurrency", cardinality = Cardinality.TWO)), @RestApiTypeDoc(params = @RestMethodOptions(value = "currencies", cardinality = Cardinality.TWO))}))
public class OpenExchangeRatesLatestReportOptions extends CurrencyReportOptions {
    @ColumnSpec(label = "Base currency", fieldType = FieldType2.CHOICE, selection = SelectionMode.SINGLE, source = "openExchangeRatesCurrencies", required = true, cached = true)
    public String baseCurrency;

    @ColumnSpec(label = "Currencies", description = "Limit results to specific currencies", fieldType = FieldType2.CHOICE, source = "openExchangeRatesCurrencies", required = true, cached = true)
    public ArrayList<String> currencies;

    // The base currency starts from CachedRemoteList.INSTANCE.getDescription(), and currencies
    // starts as a new empty list, so a new instance has no currencies selected.
    public OpenExchangeRatesLatestReportOptions() {
        this.baseCurrency = CachedRemoteList.INSTANCE.getDescription();
        this.currencies = new ArrayList<>();
    }

    @Override
    public AbstractBlockType getOptionsType() {
        return DefaultBlockType.INSTANCE;
    }

    @MethodAnnotation
    @Override
    public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
        // The cast requires obj to be this class: any other Bean type throws ClassCastException
        // and null throws NullPointerException. The base currency then passes only if it is the
        // same reference, both are null, or the strings are equal.
        OpenExchangeRatesLatestReportOptions other = (OpenExchangeRatesLatestReportOptions) obj;
        if (this.baseCurrency != other.baseCurrency && (this.baseCurrency == null || other.baseCurrency == null || !this.baseCurrency.equals(other.baseCurrency))) {
            return false;
        }
        // Both currency lists must have the same runtime class and must then match under
        // BeanUtils3.getField with the given policy; equalsValue repeats this test without the
        // policy.
        if (this.currencies != other.currencies && (this.currencies == null || other.currencies == null || this.currencies.getClass() != other.currencies.getClass() || !BeanUtils3.getField(this.currencies, other.currencies, filterForNested))) {
            return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public boolean equalsValue(Bean obj) {
        OpenExchangeRatesLatestReportOptions other = (OpenExchangeRatesLatestReportOptions) obj;
        if (this.baseCurrency != other.baseCurrency && (this.baseCurrency == null || other.baseCurrency == null || !this.baseCurrency.equals(other.baseCurrency))) {
            return false;
        }
        if (this.currencies != other.currencies && (this.currencies == null || other.currencies == null || this.currencies.getClass() != other.currencies.getClass() || !BeanUtils3.getField(this.currencies, other.currencies))) {
            return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        boolean flagged = DefaultBlockType.getInitCount() != 0;
        // Seeds with 1 and folds in both fields with the multiplier 31, with null counting as 0; a
        // null base currency and an empty ArrayList, whose hashCode is 1, give (1*31+0)*31+1 =
        // 962.
        int i = (((1 * 31) + (this.baseCurrency == null ? 0 : this.baseCurrency.hashCode())) * 31) + (this.currencies == null ? 0 : this.currencies.hashCode());
        if (flagged) {
            Bean.checkNames(new String[3]);
        }
        return i;
    }

    // The CurrencyReportOptions copy constructor copies the parent's state before these fields are
    // set. The currencies list goes through ListCopier.copyList and stays null if the source list
    // is null. The marker argument is not read.
    public OpenExchangeRatesLatestReportOptions(OpenExchangeRatesLatestReportOptions copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        this.baseCurrency = copyFrom.baseCurrency;
        this.currencies = copyFrom.currencies == null ? null : ListCopier.copyList(copyFrom.currencies);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(OpenExchangeRatesLatestReportOptions copyFrom) {
        // Runs the parent's copyFieldsFrom first, then overwrites the two fields declared here in
        // the same way as the copy constructor.
        super.copyFieldsFrom(copyFrom);
        this.baseCurrency = copyFrom.baseCurrency;
        this.currencies = copyFrom.currencies == null ? null : ListCopier.copyList(copyFrom.currencies);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new OpenExchangeRatesLatestReportOptions(this, null);
    }
}
