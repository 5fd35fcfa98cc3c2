/*
 * Configures a stream of unconfirmed Bitcoin transactions on top of TokenAnalystStreamOptions,
 * holding the list of chosen field names, which starts from TokenAnalystFields.DEFAULT_FIELDS.
 * createOptions always returns StreamType.STREAM. fieldsEqual and hashCode are decided by the
 * fields list alone. The copy constructor and copyFieldsFrom call the superclass first and then
 * copy the list through BeanCopy.copyList.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopy;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.ValueKind;
import java.util.ArrayList;

@TypeInfo(apiGroup = "DataManagerApi",
    value = "TokenAnalystBtcUnconfirmedTransactionsStreamOptions",
    label = "BTC unconfirmed exchange flows",
    description = "Experimental channel that shows a stream of unconfirmed transactions that are in the Bitcoin " +
    "memory pool of TokenAnalyst nodes. This particular stream is highly experimental and is in a beta " +
    "stage right now..")
@RestApiSpec({ @ApiInfo(path = "Fields", value = { @RestApiTypeDoc(params = @RestMethodOptions(value = ".", cardinality = Cardinality.TWO)), @RestApiTypeDoc(params = @RestMethodOptions(value = "fields", cardinality = Cardinality.TWO)) }) })
public class TokenAnalystBtcUnconfirmedTransactionsStreamOptions extends TokenAnalystStreamOptions {

  // Choices come from btcUnconfirmedTransactionsFields, and the list starts from the default field
  // names.
  @ColumnSpec(fieldType = FieldType2.CHOICE, choicesSource = "btcUnconfirmedTransactionsFields",
      kind = ValueKind.LIST, cardinality = Cardinality.TWO, requirement = @RestRequirementOptions(example = "Select one or more fields."))
  public ArrayList<String> fields = TokenAnalystFields.DEFAULT_FIELDS.defaultFieldNames();

  public TokenAnalystBtcUnconfirmedTransactionsStreamOptions() {
  }

  @Override
  public StreamType createOptions() {
    // Returns the same stream type whatever the fields hold.
    return StreamType.STREAM;
  }

  @Override
  @GeneratedCode
  public boolean fieldsEqual(final Bean obj, final NestedFilter filterForNested) {
    final TokenAnalystBtcUnconfirmedTransactionsStreamOptions other = (TokenAnalystBtcUnconfirmedTransactionsStreamOptions) obj;
    // Lists match when they are the same reference; otherwise a null on one side, a different list
    // class, or differing elements under the filter makes them unequal.
    if (fields != other.fields && (fields == null || other.fields == null
        || fields.getClass() != other.fields.getClass()
        || !BeanEquality.listsEqual(fields, other.fields, filterForNested))) {
      return false;
    }
    return true;
  }

  @Override
  @GeneratedCode
  public boolean fieldsEqual(final Bean obj) {
    final TokenAnalystBtcUnconfirmedTransactionsStreamOptions other = (TokenAnalystBtcUnconfirmedTransactionsStreamOptions) obj;
    // Same rules as the filtered overload, with the elements compared without a nested filter.
    if (fields != other.fields && (fields == null || other.fields == null
        || fields.getClass() != other.fields.getClass() || !BeanEquality.listsEqual(fields, other.fields))) {
      return false;
    }
    return true;
  }

  @Override
  @GeneratedCode
  public int hashCode() {
    // Gives 31 plus the list's hash, so a null list yields 31.
    return 1 * 31 + (fields == null ? 0 : fields.hashCode());
  }

  public TokenAnalystBtcUnconfirmedTransactionsStreamOptions(final TokenAnalystBtcUnconfirmedTransactionsStreamOptions copyFrom, final CopyMarker marker) {
    // The superclass copy constructor runs before the list is copied.
    super(copyFrom, null);
    final String[] flagState = StreamType.getFlagState();
    final String[] flagStateCopy = flagState;
    // A null list stays null; otherwise the copy gets a list built by BeanCopy.copyList instead of
    // the source's reference.
    fields = copyFrom.fields == null ? null : BeanCopy.copyList(copyFrom.fields);
    if (flagStateCopy == null) {
      Bean.setFlagState(new String[2]);
    }
  }

  @GeneratedCode
  protected void copyFieldsFrom(final TokenAnalystBtcUnconfirmedTransactionsStreamOptions copyFrom) {
    super.copyFieldsFrom(copyFrom);
    // Runs after the superclass copy, matching the order in the copy constructor.
    fields = copyFrom.fields == null ? null : BeanCopy.copyList(copyFrom.fields);
  }

  @Override
  @GeneratedCode
  public Bean copyBean() {
    return new TokenAnalystBtcUnconfirmedTransactionsStreamOptions(this, null);
  }

}
