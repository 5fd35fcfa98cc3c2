/*
 * Holds the options for a ticker report, whose only own field is a multi-valued list of symbol
 * strings. The ApiType and RestLayout annotations expose that list as a choice column under a
 * "Report" section. getReportType hands back the shared ColumnDefinitions2 instance. Equality,
 * hashing and copying all work on the symbols list alone, and both copy paths assign the list that
 * ListCopier.copy returns, never the source's own reference.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ApiType;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.Layout;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.RestLayout;
import com.quarelia.bean.restapi.RestParam;
import com.quarelia.bean.restapi.RestParamSpan;
import com.quarelia.bean.restapi.RestRow;
import com.quarelia.bean.restapi.RestSection;
import com.quarelia.bean.restapi.FieldType2;

@ApiType(
    group = "DataManagerApi",
    value = "BitfinexTickerReportOptions",
    description = "Ticker data",
    label = "")
@RestLayout(@RestSection(
    path = "Report",
    value = {
        @RestRow(params = @RestParam(value = ".", cardinality = RestParamSpan.TWO)),
        @RestRow(params = @RestParam("symbols"))}))
public class BitfinexTickerReportOptions extends BitfinexReportOptions {

  @ColumnSpec(
      label = "Symbols",
      description = "Limit results to specific symbols",
      fieldType = FieldType2.CHOICE,
      source = "bitfinexSymbols",
      layout = Layout.MULTICOLUMN,
      multiValued = true,
      filterable = true,
      sortable = true)
  public java.util.ArrayList<String> symbols;

  public BitfinexTickerReportOptions() {
    // Starts with an empty list rather than null, so a freshly built instance takes the non-null
    // branch of the equality checks.
    this.symbols = new java.util.ArrayList<>();
  }

  @Override
  public ReportBackend getReportType() {
    return ColumnDefinitions2.INSTANCE;
  }

  @Override
  @GeneratedMember
  public boolean equalsFiltered(final Bean obj, final NullResultPolicy filterForNested) {
    // The cast throws ClassCastException when obj is another Bean type, so callers must pass an
    // instance of this class.
    final BitfinexTickerReportOptions o = (BitfinexTickerReportOptions) obj;
    // Two lists match when they are the same reference, or when both are non-null, of the same
    // runtime class and judged equal by BeanUtils3.getField under the given NullResultPolicy; a
    // null list never matches a non-null one.
    return (this.symbols == o.symbols || (this.symbols != null && o.symbols != null && this.symbols.getClass() == o.symbols.getClass() && BeanUtils3.getField(
        this.symbols, o.symbols, filterForNested)));
  }

  @Override
  @GeneratedMember
  public boolean equalsValue(final Bean obj) {
    final BitfinexTickerReportOptions o = (BitfinexTickerReportOptions) obj;
    // Same rule as equalsFiltered, but BeanUtils3.getField is called without a NullResultPolicy.
    return (this.symbols == o.symbols || (this.symbols != null && o.symbols != null && this.symbols.getClass() == o.symbols.getClass() && BeanUtils3.getField(
        this.symbols, o.symbols)));
  }

  @Override
  @GeneratedMember
  public int hashCode() {
    final int PRIME = 31;
    int result = 1;
    // A null list adds 0, so null symbols gives 31, while an empty list gives 31 plus that list's
    // hashCode.
    result = result * PRIME + ((this.symbols == null) ? 0 : this.symbols.hashCode());
    return result;
  }

  public BitfinexTickerReportOptions(final BitfinexTickerReportOptions copyFrom, final CopyMarker marker) {
    super(copyFrom, null);
    // The superclass copies its own fields first, with a null marker; a null source list stays
    // null instead of being copied.
    this.symbols = ((copyFrom.symbols == null) ? null : ListCopier.copy(copyFrom.symbols));
  }

  @GeneratedMember
  protected void copyFieldsFrom(final BitfinexTickerReportOptions copyFrom) {
    super.copyFieldsFrom(copyFrom);
    this.symbols = ((copyFrom.symbols == null) ? null : ListCopier.copy(copyFrom.symbols));
  }

  @Override
  @GeneratedMember
  public Bean copy() {
    // Goes through the copy constructor, so the clone gets its own symbols list from ListCopier.
    return new BitfinexTickerReportOptions(this, null);
  }

}
