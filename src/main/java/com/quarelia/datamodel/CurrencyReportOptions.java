/*
 * Abstract base for currency-report options that declares no fields, so its equality methods
 * always return true and its hash is always 1. Subclasses supply the block type through
 * getOptionsType.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ApiType;
import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.KnownSubtypes;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.ReflectiveBean;

@ApiType(group = "DataManagerApi", value = "CurrencyReportOptions")
@KnownSubtypes(OpenExchangeRatesCurrenciesReportOptions.class)
abstract public class CurrencyReportOptions extends ReflectiveBean {

  public CurrencyReportOptions() {
  }

  /**
   * Each concrete subclass decides which block type describes its options.
   */
  abstract public AbstractBlockType getOptionsType();

  @Override
  @GeneratedMember
  public boolean equalsFiltered(final Bean obj, final NullResultPolicy filterForNested) {
    // The cast is the only check made here: a Bean of another type throws ClassCastException, and
    // any two instances of this type compare equal.
    final CurrencyReportOptions o = (CurrencyReportOptions) obj;
    return true;
  }

  @Override
  @GeneratedMember
  public boolean equalsValue(final Bean obj) {
    final CurrencyReportOptions o = (CurrencyReportOptions) obj;
    return true;
  }

  @Override
  @GeneratedMember
  public int hashCode() {
    int result = 1;
    return result;
  }

  /**
   * Has nothing of its own to copy; subclass copy constructors call it through super.
   */
  public CurrencyReportOptions(final CurrencyReportOptions copyFrom, final CopyMarker marker) {
  }

  @GeneratedMember
  protected void copyFieldsFrom(final CurrencyReportOptions copyFrom) {
  }

}
