/*
 * Concrete currency-report options with no fields of its own, laid out as one two-span row under a
 * "Report" section. getOptionsType returns the shared DefaultChartType instance. Equality and
 * hashing come from CurrencyReportOptions, so any two instances compare equal. copy builds a new
 * instance through the copy constructor, which only delegates to the superclass.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ApiType;
import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.restapi.RestLayout;
import com.quarelia.bean.restapi.RestParam;
import com.quarelia.bean.restapi.RestParamSpan;
import com.quarelia.bean.restapi.RestRow;
import com.quarelia.bean.restapi.RestSection;

@ApiType(
    group = "DataManagerApi",
    value = "OpenExchangeRatesCurrenciesReportOptions",
    description = "All currency symbols available",
    label = "")
@RestLayout(@RestSection(
    path = "Report",
    value = @RestRow(params = @RestParam(value = ".", cardinality = RestParamSpan.TWO))))
public class OpenExchangeRatesCurrenciesReportOptions extends CurrencyReportOptions {

  public OpenExchangeRatesCurrenciesReportOptions() {
  }

  @Override
  public AbstractBlockType getOptionsType() {
    // Every instance reports the same shared block type.
    return DefaultChartType.INSTANCE;
  }

  public OpenExchangeRatesCurrenciesReportOptions(final OpenExchangeRatesCurrenciesReportOptions copyFrom, final CopyMarker marker) {
    super(copyFrom, null);
  }

  @GeneratedMember
  protected void copyFieldsFrom(final OpenExchangeRatesCurrenciesReportOptions copyFrom) {
    // Only delegates, because this class adds no fields to copy.
    super.copyFieldsFrom(copyFrom);
  }

  @Override
  @GeneratedMember
  public Bean copy() {
    return new OpenExchangeRatesCurrenciesReportOptions(this, null);
  }

}
