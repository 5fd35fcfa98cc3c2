/*
 * Extends the token-stream options with a list of selected field names, which starts from
 * BtcFieldDefaults.DEFAULTS.fieldNames(). createOptions hands back the single shared
 * FieldsReportDataProvider.INSTANCE. Equality and hashing here look only at fields; any state in
 * the superclass is not part of these checks. Copying runs the superclass copy first and then
 * passes the list through ListCopier, unless it is null.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;

/**
 * Bitcoin Confirmed Transactions
 */
@TypeInfo(
	group = "DataManagerApi",
	value = "TokenAnalystBtcConfirmedTransactionsStreamOptions",
	label = "BTC confirmed exchange flows",
	description = "Stream of Bitcoin transactions that have been confirmed on the network, going into, out of, and in-between exchanges on-chain. Transaction is mined in one block."
)
@RestApiSpec(
	@ApiInfo(
		path = "Fields",
		value = {
			@RestApiTypeDoc(
				params = @RestMethodOptions(value = ".", cardinality = Cardinality.TWO)
			),
			@RestApiTypeDoc(
				params = @RestMethodOptions(value = "fields", cardinality = Cardinality.TWO)
			)
		}
	)
)
public class TokenAnalystBtcConfirmedTransactionsStreamOptions extends TokenAnalystStreamOptions {

	// The column is a multi-select list of field names, and its cardinality matches the one
	// declared for the fields entry of the API spec above.
	@ColumnSpec(
		key = "btcTransactionsFields",
		fieldType = FieldType2.CHOICE,
		style = ListEditorStyle.LIST,
		requirement = @RestRequirementOptions(
			example = "Select one or more fields."
		),
		cardinality = Cardinality.TWO
	)
	public ArrayList<String> fields;


//@@begin
	public TokenAnalystBtcConfirmedTransactionsStreamOptions() {
		// Each new instance takes whatever list the shared defaults object returns from
		// fieldNames().
		fields = BtcFieldDefaults.DEFAULTS.fieldNames();
	}

	@Override
	public FieldsReportDataProvider createOptions() {
		// Returns the same provider instance on every call, whatever this object's settings are.
		return FieldsReportDataProvider.INSTANCE;
	}
//@@end

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj, NestedFilter filterForNested) {
		TokenAnalystBtcConfirmedTransactionsStreamOptions other = (TokenAnalystBtcConfirmedTransactionsStreamOptions) obj;
		// Null-aware comparison. Two lists with the same elements but different runtime classes
		// still count as unequal, and listsEqual receives the nested filter.
		if (fields != other.fields && (fields == null || other.fields == null
				|| fields.getClass() != other.fields.getClass()
				|| !BeanUtils3.listsEqual(fields, other.fields, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj) {
		TokenAnalystBtcConfirmedTransactionsStreamOptions other = (TokenAnalystBtcConfirmedTransactionsStreamOptions) obj;
		// Same checks as the filtered overload, but listsEqual is called without a filter.
		if (fields != other.fields && (fields == null || other.fields == null
				|| fields.getClass() != other.fields.getClass() || !BeanUtils3.listsEqual(fields, other.fields))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// A null list hashes to 31. Only fields contributes, so instances that differ only in
		// inherited state hash the same.
		return 1 * 31 + (fields == null ? 0 : fields.hashCode());
	}

	public TokenAnalystBtcConfirmedTransactionsStreamOptions(TokenAnalystBtcConfirmedTransactionsStreamOptions copyFrom, CopyMarker marker) {
		// The superclass copy constructor runs first to copy inherited state, and then this class
		// copies its own list.
		super(copyFrom, null);
		fields = copyFrom.fields == null ? null : ListCopier.copy(copyFrom.fields);
	}

	@MethodAnnotation
	protected void copyFields(TokenAnalystBtcConfirmedTransactionsStreamOptions copyFrom) {
		// Calls super.copyFields first so inherited fields are copied along with the list.
		super.copyFields(copyFrom);
		fields = copyFrom.fields == null ? null : ListCopier.copy(copyFrom.fields);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// Passes a null marker to the copy constructor, which does not read it.
		return new TokenAnalystBtcConfirmedTransactionsStreamOptions(this, null);
	}
}
