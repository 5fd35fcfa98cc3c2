/*
 * Options choosing which block data a query reads, live or execution, plus a read-only warning
 * about that choice. Both fields start null. Equality compares the mode by identity and the
 * warning by content, and copies share the immutable values.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.WidgetType;

@TypeInfo(group = "DataManagerApi", value = "QueryModeOptions")
@BeanOptions(
	serialization = Visibility.INCLUDE,
	deserialization = Visibility.INCLUDE,
	naming = Visibility.EXCLUDE
)
public class QueryModeOptions extends ReflectiveBean {

	/**
	 * Represents which source data a query acts upon.
	 */
	@ColumnSpec(
		label = "Query mode",
		widget = WidgetType.LIST,
		description = "What block data to query, live or execution data."
	)
	public QueryMode2 queryMode;

	/**
	 * Marked read-only in its column spec, unlike the query mode above.
	 */
	@ColumnSpec(
		readOnly = true
	)
	public String queryModeWarning;

	public QueryModeOptions() {
		this.queryMode = null;
		this.queryModeWarning = null;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
		final QueryModeOptions castedInst = (QueryModeOptions) obj;
		if (this.queryMode != castedInst.queryMode) {
			return false;
		}
		// Equal when both hold the same reference, including both null; otherwise both must be
		// non-null and have equal content.
		if (this.queryModeWarning != castedInst.queryModeWarning && (this.queryModeWarning == null || castedInst.queryModeWarning == null
				|| !this.queryModeWarning.equals(castedInst.queryModeWarning))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		final QueryModeOptions castedInst = (QueryModeOptions) obj;
		if (this.queryMode != castedInst.queryMode) {
			return false;
		}
		if (this.queryModeWarning != castedInst.queryModeWarning && (this.queryModeWarning == null || castedInst.queryModeWarning == null
				|| !this.queryModeWarning.equals(castedInst.queryModeWarning))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		boolean flag = QueryMode2.getFlag();
		// Null fields contribute 0, so with both fields null the result is (1*31+0)*31+0 = 961.
		int hash = (1 * 31 + (this.queryMode == null ? 0 : this.queryMode.ordinal())) * 31
				+ (this.queryModeWarning == null ? 0 : this.queryModeWarning.hashCode());
		if (Bean.getRegistryInstance() == null) {
			QueryMode2.setFlag(!flag);
		}
		return hash;
	}

	public QueryModeOptions(QueryModeOptions copyFrom, ArgumentHolder marker) {
		this.queryMode = copyFrom.queryMode;
		this.queryModeWarning = copyFrom.queryModeWarning;
	}

	@MethodAnnotation
	protected void copyFields(QueryModeOptions copyFrom) {
		this.queryMode = copyFrom.queryMode;
		this.queryModeWarning = copyFrom.queryModeWarning;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// A field-by-field copy is enough here, since an enum constant and a String cannot change.
		return new QueryModeOptions(this, null);
	}

}
